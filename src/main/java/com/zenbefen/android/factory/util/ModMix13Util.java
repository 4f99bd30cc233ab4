/*
 * Builds Bundles that carry a Mix13 item to the share screen and to the comment screen.
 * getShareBundle chooses the shared link in stages: a ShareUtils link when a share prefix is set,
 * otherwise the item's content_url, rewritten by module id and bundle id. goColumnShareBundle
 * skips link building and opens the share activity directly. getCommentBundle attaches a
 * statistics bean built from the same item.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;

public class ModMix13Util {

    public static Bundle getShareBundle(Mix13Bean item) {

        // Returns null rather than an empty bundle when the item or its title is missing, so
        // callers must check the result.
        if (item == null || TextUtils.isEmpty(item.getTitle())) return null;

        String content_url = "";
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            content_url = ShareUtils.getShareLink(item.getModule_id(), item.getId(), item.getInfoId(), item.getInfoType());
        }

        String outLink = "";

        // Reached when no prefix is set or when ShareUtils returned an empty link.
        if (TextUtils.isEmpty(content_url)) {
            content_url =  item.getContent_url();

            // outLink names the in-app detail route for vod, news and tuji; any other module
            // leaves it empty.
            if(!TextUtils.isEmpty(item.getModule_id())) {

                if(TextUtils.equals(item.getModule_id(), "vod")) {
                    outLink = "vod/VideoDetail";
                }else if(TextUtils.equals(item.getModule_id(), "news")) {
                    outLink = "news/NewsDetail";
                }else if(TextUtils.equals(item.getModule_id(), "tuji")) {
                    outLink = "tuji/PhotosDetail";
                }

                if(TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                    // Without a default share link, the route and content id are appended, using ?
                    // or & depending on whether the link already has a query. For example, "page"
                    // with module news and content id 5 becomes
                    // "page?_hgOutLink=news/NewsDetail&id=5".
                    if(content_url.contains("?")) {
                        content_url = content_url +  "&_hgOutLink=" + outLink + "&id=" + item.getContent_id()  ;
                    }else {
                        content_url = content_url +  "?_hgOutLink=" + outLink + "&id=" + item.getContent_id()  ;
                    }
                }else {
                    // With a default link, the page is chosen by bundle id. vod and news both use
                    // the news page, and any other bundle id keeps content_url as it was.
                    if(TextUtils.equals(item.getBundle_id(), "vod")) {
                        content_url = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + item.getContent_id() ;
                    }else if(TextUtils.equals(item.getBundle_id(), "news")) {
                        content_url = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + item.getContent_id() ;
                    }else if(TextUtils.equals(item.getBundle_id(), "tuji")) {
                        content_url = Variable.SHARE_Default_Link + "pages/tuji/index.html?id=" + item.getContent_id() ;
                    }
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("id", item.getId());
        // content and title, with their configured prefix and postfix, are set only when the item
        // has a subscribe name.
        if (!TextUtils.isEmpty(item.getSubscribe_name())) {
            bundle.putString("content", Variable.briefPrefix + ShareUtils.getShareContent(item.getBrief()));
            bundle.putString("title", item.getTitle() + Variable.titlePostfix);
        }
        bundle.putString("content_url", content_url);

        // The image URL is requested at 640x480 dip.
        String imageUrl = Util.getImageUrlByWidthHeight(item.getImgUrl(), Util.toDip(640), Util.toDip(480));
        bundle.putString("pic_url", imageUrl);
        bundle.putBoolean("showCopyLink", true);
        return bundle;
    }

    /**
     * Shares the raw content_url, brief and title with no prefixes and no link rewriting.
     */
    public static void goColumnShareBundle(Context context, String sign, Mix13Bean item) {
        if (item == null || TextUtils.isEmpty(item.getTitle())) return;
        Bundle bundle = new Bundle();
        bundle.putString("id", item.getId());
        bundle.putString("content", ShareUtils.getShareContent(item.getBrief()));
        bundle.putString("content_url", item.getContent_url());
        bundle.putString("title", item.getTitle());
        bundle.putString("pic_url", item.getImgUrl());
        bundle.putBoolean("showCopyLink", true);
        Go2Util.goShareActivity(context, sign, bundle, null);
    }

    /**
     * Same as the overload above, but sends a drawable resource id as "img_res" instead of a
     * picture URL.
     */
    public static void goColumnShareBundle(Context context, String sign, Mix13Bean item, int img) {
        if (item == null || TextUtils.isEmpty(item.getTitle())) return;
        Bundle bundle = new Bundle();
        bundle.putString("id", item.getId());
        bundle.putString("content", ShareUtils.getShareContent(item.getBrief()));
        bundle.putString("content_url", item.getContent_url());
        bundle.putString("title", item.getTitle());
        bundle.putInt("img_res", img);
        bundle.putBoolean("showCopyLink", true);
        Go2Util.goShareActivity(context, sign, bundle, null);
    }

    /**
     * bean must not be null, because its fields are read without a check.
     */
    public static Bundle getCommentBundle(Mix13Bean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("cmid", bean.getId());
        bundle.putString("app_uniqueid", bean.getBundle_id());
        bundle.putString("mod_uniqueid", bean.getModule_id());
        bundle.putString("content_id", bean.getContent_fromid());
        bundle.putString("column_id", bean.getColumn_id());
        bundle.putString("column_name", bean.getColumn_name());
        bundle.putString("content_title", bean.getTitle());

        bundle.putSerializable("CloudStatisticsbean", getCloudStatiticsBean(bean));

        return bundle;
    }

    /**
     * Copies the item's identifying and publishing fields and sets the content type to
     * CloudContentType.content. A null item gives null.
     */
    private static CloudStatisticsShareBean getCloudStatiticsBean(Mix13Bean item) {
        CloudStatisticsShareBean bean = null;
        if (item != null) {
            bean= new CloudStatisticsShareBean();
            bean.setSite_id(item.getSite_id());
            bean.setBundle_id(item.getBundle_id());
            bean.setColumn_id(item.getColumn_id());
            bean.setColumn_name(item.getColumn_name());
            bean.setContent_fromid(item.getContent_fromid());
            bean.setContent_id(item.getContent_id());
            bean.setPublish_time(item.getPublish_time());
            bean.setTitle(item.getTitle());
            bean.setModule_id(item.getModule_id());
            bean.setContent_type(String.valueOf(CloudContentType.content));
            bean.setId(item.getId());

        }
        return bean;
    }
}
