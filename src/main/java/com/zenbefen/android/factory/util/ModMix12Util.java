/*
 * Builds the two payloads that a mix list 12 row hands on: the Bundle the share page reads, and
 * the ListVideoBean the list player uses for inline playback. Both only copy and format fields of
 * the Mix12Bean, and neither touches the network.
 */
package com.zenbefen.android.factory.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Share data and inline-video data of a mix list 12 row.
 */
public class ModMix12Util {

    /**
     * The share page's bundle for the item (id, title, content, content_url, pic_url), or null
     * for an item without title.
     */
    public static Bundle getShareBundle(Mix12Bean item) {
        if (item == null || TextUtils.isEmpty(item.getTitle())) {
            return null;
        }
        String content_url = "";
        // The generated share link is used only when a share URL prefix is configured, and the
        // item's own content_url is used whenever that link comes out empty.
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            content_url = ShareUtils.getShareLink(item.getModule_id(), item.getId(), item.getInfoId(), item.getInfoType());
        }
        if (TextUtils.isEmpty(content_url)) {
            content_url = item.getContent_url();
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", item.getId());
        // Variable.titlePostfix and briefPrefix are added to every shared item, so changing them
        // changes all share texts.
        bundle.putString("title", item.getTitle() + Variable.titlePostfix);
        bundle.putString("content", Variable.briefPrefix + ShareUtils.getShareContent(item.getBrief()));
        bundle.putString("content_url", content_url);
        // The picture is requested at 640 x 480 converted through Util.toDip, not at the size of
        // the list image.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(item.getImgUrl(), Util.toDip(640), Util.toDip(480)));
        bundle.putBoolean("showCopyLink", true);
        return bundle;
    }

    /**
     * What the list player needs to play the item's video at the adapter position.
     */
    public static ListVideoBean getVideoBean(Mix12Bean item, int position) {
        // item must be non-null: unlike getShareBundle, this method does not check it.
        ListVideoBean bean = new ListVideoBean();
        bean.setId(item.getId());
        bean.setTitle(item.getTitle());
        bean.setUrl(item.getVideo());
        bean.setContent_url(item.getContent_url());
        bean.setIs_svideo(item.getIs_svideo());
        // is_svideo "1" marks a short, vertical video; any other value, null included, plays as
        // horizontal.
        bean.setIsVertical(TextUtils.equals("1", item.getIs_svideo()));
        bean.setPosition(position);
        return bean;
    }
}
