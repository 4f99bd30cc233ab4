/*
 * Holds one goods row of a live-selling room as plain text fields. Every field is a String, so the
 * whole object can be passed in an Intent or Bundle as a Serializable. Nothing here parses, checks
 * or fills in a value; unset fields stay null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Goods an anchor recommends in a live-selling room.
 */
public class AnchorLiveGoodsBean implements Serializable {

    private String goods_id;
    private String goods_name;
    private String goods_image; // picture address
    /**
     * Kept as text, so no rounding happens here; parse it before comparing or adding prices.
     */
    private String price;
    private String promote_url; // page of the goods
    /**
     * Compare with "1".equals(on_screen), so a null value counts as not shown rather than
     * throwing.
     */
    private String on_screen; // "1" shown in the room, "0" taken off

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPromote_url() {
        return promote_url;
    }

    public void setPromote_url(String promote_url) {
        this.promote_url = promote_url;
    }

    public String getOn_screen() {
        return on_screen;
    }

    public void setOn_screen(String on_screen) {
        this.on_screen = on_screen;
    }
}
