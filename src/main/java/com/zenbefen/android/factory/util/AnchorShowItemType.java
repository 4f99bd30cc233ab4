/*
 * Tags AnchorShowBean IDs so that one mixed list can hold different row kinds for the anchor-show
 * screen. The wrap methods set a private tag as the bean's ID, and getItemType reads it back
 * through a fixed order of checks. Any bean that matches no check, and null, falls back to
 * ITEM_TYPE_ACTIVITY.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AnchorShowBean;

import java.util.ArrayList;
import java.util.Map;

public class AnchorShowItemType {
    //标题
    private static final String TAG_TITLE = "tag_title";
    //主播信息
    private static final String TAG_ANCHOR = "tag_anchor";
    //主播列表
    private static final String TAG_ANCHOR_LIST = "tag_anchor_list";
    //热门主播列表
    private static final String TAG_POPULAR_ANCHOR = "tag_popular_anchor";
    //轮播广告
    private static final String TAG_SLIDE_AD = "tag_slide_ad";

    public static final int ITEM_TYPE_TITLE = 0; //标题 ； 返回id == tag_title 或 ( id为空 主播id为空 )
    public static final int ITEM_TYPE_ACTIVITY = 1; //直播等普通item
    public static final int ITEM_TYPE_ANCHOR = 2;// 主播
    public static final int ITEM_TYPE_ANCHOR_LIST = 3;//主播列表
    public static final int ITEM_TYPE_POPULAR_ANCHOR_LIST = 4;// 热门用户主播列表
    public static final int ITEM_TYPE_SLIDE_AD = 5;//轮播广告


    //标题
    public static AnchorShowBean wrapTitleData(String title) {
        AnchorShowBean mBean = new AnchorShowBean();
        mBean.setTitle(title);
        mBean.setId(TAG_TITLE);
        return mBean;
    }

    //主播信息
    public static AnchorShowBean wrapAnchorData(AnchorShowBean mBean) {
        // Only an empty ID is replaced with TAG_ANCHOR. A bean that already has an ID keeps it,
        // and getItemType classifies it by that ID.
        if (mBean == null) return null;
        if (TextUtils.isEmpty(mBean.getId())) {
            mBean.setId(TAG_ANCHOR);
        }
        return mBean;
    }

    //主播列表
    public static AnchorShowBean wrapAnchorList(ArrayList<AnchorShowBean> mArrayList) {
        // A null or empty list gives null instead of a wrapper, so the caller gets no entry to
        // add.
        if (mArrayList == null || mArrayList.size() <= 0) return null;
        AnchorShowBean mBean = new AnchorShowBean();
        mBean.setId(TAG_ANCHOR_LIST);
        mBean.setChilds(mArrayList);
        return mBean;
    }

    //热门主播列表
    public static AnchorShowBean wrapPopularAnchorList(ArrayList<AnchorShowBean> mArrayList) {
        if (mArrayList == null || mArrayList.size() <= 0) return null;
        AnchorShowBean mBean = new AnchorShowBean();
        mBean.setId(TAG_POPULAR_ANCHOR);
        mBean.setChilds(mArrayList);
        return mBean;
    }

    //轮播广告
    public static AnchorShowBean wrapSlideAdList(Map<Integer, ArrayList<AnchorShowBean>> mMap) {
        // Only the list under key 10000 is used and all other keys are ignored; a missing or empty
        // list gives null.
        ArrayList<AnchorShowBean> mArrayList = mMap.get(10000);
        if (mArrayList == null || mArrayList.size() <= 0) return null;
        AnchorShowBean mBean = new AnchorShowBean();
        mBean.setId(TAG_SLIDE_AD);
        mBean.setChilds(mArrayList);
        return mBean;
    }

    public static int getItemType(AnchorShowBean mBean) {
        if (mBean != null) {
            // Checks run in this order and the first match wins. A bean with neither an ID nor an
            // anchor ID is a title; one with no ID but an anchor ID is an anchor. Example: ID ""
            // and anchorId "7" give ITEM_TYPE_ANCHOR, while ID "42" gives ITEM_TYPE_ACTIVITY.
            if (TextUtils.equals(TAG_TITLE, mBean.getId()) || (TextUtils.isEmpty(mBean.getId()) && TextUtils.isEmpty(mBean.getAnchorId()))) {
                return ITEM_TYPE_TITLE;
            }
            if (TextUtils.equals(TAG_ANCHOR, mBean.getId()) || (TextUtils.isEmpty(mBean.getId()) && !TextUtils.isEmpty(mBean.getAnchorId()))) {
                return ITEM_TYPE_ANCHOR;
            }

            if (TextUtils.equals(TAG_ANCHOR_LIST, mBean.getId())) {
                return ITEM_TYPE_ANCHOR_LIST;
            }

            if (TextUtils.equals(TAG_POPULAR_ANCHOR, mBean.getId())) {
                return ITEM_TYPE_POPULAR_ANCHOR_LIST;
            }

            if (TextUtils.equals(TAG_SLIDE_AD, mBean.getId())) {
                return ITEM_TYPE_SLIDE_AD;
            }
        }
        return ITEM_TYPE_ACTIVITY;
    }
}
