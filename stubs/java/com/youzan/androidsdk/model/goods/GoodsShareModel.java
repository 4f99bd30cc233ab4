// Stand-in for the shop SDK (not served): what a shop page hands over to share a product.
package com.youzan.androidsdk.model.goods;

public class GoodsShareModel {

    private String title;
    private String desc;
    private String imgUrl;
    private String link;

    public GoodsShareModel(String title, String desc, String imgUrl, String link) {
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }
}
