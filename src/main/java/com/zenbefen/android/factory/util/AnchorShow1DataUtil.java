/*
 * Turns raw server data into the beans and strings the live screens show. A JSON array string
 * becomes a list of gift-trend beans. Gift-content beans are built either from a chat message or
 * from a user plus separate goods fields. Time strings are reformatted and, for month and day, cut
 * on dashes.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.Anchor1GiftTrendBean;
import com.zenbefen.android.factory.bean.AnchorShowChatBean;
import com.zenbefen.android.factory.bean.AnchorShowGiftContentBean;
import com.zenbefen.android.factory.bean.AnchorShowUserInfo;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AnchorShow1DataUtil extends AnchorShowDataUtil {

    /**
     * Empty input returns an empty list. If the string is not a JSON array, the exception is
     * printed and the list comes back empty; entries that parse to null are skipped.
     */
    public static ArrayList<Anchor1GiftTrendBean> getGiftTrendData(String gifts) {
        ArrayList<Anchor1GiftTrendBean> giftTrendData = new ArrayList<>();
        if (TextUtils.isEmpty(gifts)) {
            return giftTrendData;
        }
        try {
            JSONArray array = new JSONArray(gifts);
            for (int i = 0; i < array.length(); i++) {
                Anchor1GiftTrendBean item = Anchor1GiftTrendBean.parse(array.optJSONObject(i));
                if (item != null) {
                    giftTrendData.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return giftTrendData;
    }

    /**
     * Copies sender and goods fields from the chat message. The avatar URL is wrapped in a fresh
     * ImageData, matching the bean's image setter.
     */
    public static AnchorShowGiftContentBean getAnchorShowGiftContentBean(AnchorShowChatBean chatBean) {
        AnchorShowGiftContentBean contentBean = new AnchorShowGiftContentBean();
        contentBean.setSend_user_id(chatBean.getUser_id());
        contentBean.setSend_user_name(chatBean.getUsername());
        ImageData userImg = new ImageData();
        userImg.setUrl(chatBean.getAvatar());
        contentBean.setSend_user_img(userImg);
        contentBean.setGoods_id(chatBean.getGoods_id());
        contentBean.setGoods_title(chatBean.getGoods_title());
        // A missing goods icon becomes an empty image URL rather than null.
        contentBean.setGoods_img(chatBean.getGoods_icon() != null ? chatBean.getGoods_icon().getUrl() : "");
        return contentBean;
    }

    /**
     * Same bean shape as the chat-message overload, but the sender comes from user info (portrait
     * as avatar) and the goods fields are passed in directly.
     */
    public static AnchorShowGiftContentBean getAnchorShowGiftContentBean(AnchorShowUserInfo userInfo, String goodsId, String goodsTitle, String goodsImgUrl) {
        AnchorShowGiftContentBean contentBean = new AnchorShowGiftContentBean();
        contentBean.setSend_user_id(userInfo.getId());
        contentBean.setSend_user_name(userInfo.getName());
        ImageData userImg = new ImageData();
        userImg.setUrl(userInfo.getPortrait());
        contentBean.setSend_user_img(userImg);
        contentBean.setGoods_id(goodsId);
        contentBean.setGoods_title(goodsTitle);
        contentBean.setGoods_img(goodsImgUrl);
        return contentBean;
    }

    /**
     * @return 月
     */
    public static String getPostMonth(String time) {
        // Formats with the "MM-dd" pattern and keeps part 0 after splitting on "-".
        return getPostDate(time, "MM-dd", 0);
    }

    /**
     * @return 日
     */
    public static String getPostDay(String time) {
        // Same "MM-dd" formatting, keeping part 1.
        return getPostDate(time, "MM-dd", 1);
    }

    /**
     * @return 时间
     */
    public static String getPostTime(String time) {
        // Index -1 returns the formatted string whole, so no dash splitting happens.
        return getPostDate(time, "HH:mm", -1);
    }

    /**
     * @return 时间
     */
    public static String getPostTimeNew(String time) {
        return getPostDate(time, "yyyy.MM.dd HH:mm", -1);
    }

    /**
     * Empty input, or an empty result from DataConvertUtil.setFormatData, gives "". A negative
     * postIndex returns the formatted text as is. Otherwise the text is split on "-" and the part
     * at postIndex is returned: a month-day result splits into two parts, index 0 the month and 1
     * the day. If there are too few parts, the whole formatted text comes back.
     */
    private static String getPostDate(String time, String pattern, int postIndex) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        time = DataConvertUtil.setFormatData(time, pattern);
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        if (postIndex < 0) {
            return time;
        }
        String[] split = time.split("-");
        if (split != null && split.length > postIndex) {
            return split[postIndex];
        }
        return time;
    }
}
