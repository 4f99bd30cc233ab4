/*
 * Static navigation helpers for the live module. Detail pages open through
 * Go2Util.startDetailActivity, using a page name and a Bundle of string keys. Sharing and the gift
 * panel also go through Go2Util. Dialog fragments (gift trend, anchor info, more activities, shop)
 * are shown on a given FragmentManager under this class's tag constants. Anchor and user pages
 * share one user-center target and differ only in whether the bundle holds anchorID or userID.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.AnchorShowUserDetail;
import com.zenbefen.android.factory.fragment.AnchorMoreLiveFragment;
import com.zenbefen.android.factory.fragment.AnchorSimpleInfoFragment;
import com.zenbefen.android.factory.fragment.GiftTrendFragment;
import com.zenbefen.android.factory.fragment.ShoppingWebFragment;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;

public class AnchorShow1GotoUtil extends AnchorShowGotoUtil {
    /**
     * Fragments are shown under these tags, so callers can find or dismiss them through the same
     * FragmentManager with the same strings.
     */
    public static final String TAG_GIFT_TREND = "giftTrend";
    public static final String TAG_ANCHOR_INFO = "anchoInfo";
    public static final String TAG_MORE_ACTIVITIES = "moreActivity";
    public static final String TAG_SHOPPING_MALL = "shoppingMall";

    public static void goToAnchorCenter(Context context, String sign, String anchorID) {
        // Opens the user center with selectedIndex 0.
        goToAnchorCenter(context, sign, anchorID, 0);
    }

    /**
     * The anchor ID and tab index travel in the Bundle under "anchorID" and "selectedIndex".
     */
    public static void goToAnchorCenter(Context context, String sign, String anchorID, int selectedIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("anchorID", anchorID);
        bundle.putInt("selectedIndex", selectedIndex);
        Go2Util.startDetailActivity(context, sign, "ModAnchorShowStyle1UserCenter", null, bundle);
    }

    /**
     * Same target page as goToAnchorCenter, but the ID is stored under "userID" and no
     * selectedIndex is set.
     */
    public static void goToUserPage(Context context, String sign, String userID) {
        Bundle bundle = new Bundle();
        bundle.putString("userID", userID);
        Go2Util.startDetailActivity(context, sign, "ModAnchorShowStyle1UserCenter", null, bundle);
    }

    public static void goToDetail(Context context, String sign, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        Go2Util.startDetailActivity(context, sign, "ModAnchorShowStyle1Detail", null, bundle);
    }

    public static void goToCreate(Context context, String sign) {
        // Delegates with a null anchorID, which goes into the bundle as is.
        goToCreate(context, sign, null);
    }

    public static void goToCreate(Context context, String sign, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("anchorID", id);
        Go2Util.startDetailActivity(context, sign, "ModAnchorShowStyle1Create", null, bundle);
    }

    public static void goToHistory(Context context, String sign) {
        // Unlike the other pages, goes through Go2Util.goTo with a joined target string and no
        // Bundle.
        Go2Util.goTo(context, Go2Util.join(sign, "ModAnchorShowStyle1Record", null), "", "", null);
    }

    /**
     * The title gets a prefix chosen by time_status: 0 preview, 1 live, 2 replay. Any other value
     * leaves the plain title. Example: status 1 and title "X" give "正在直播：X".
     */
    public static void sharePage(Context context, String sign, AnchorShowBean anchorShowBean, String qr) {
        Bundle bundle = new Bundle();
        String title = "";
        int startStatus = anchorShowBean.getTime_status();
        switch (startStatus) {
            case 0:
                title = "直播预告：";
                break;
            case 1:
                title = "正在直播：";
                break;
            case 2:
                title = "直播回顾：";
                break;
        }
        title += anchorShowBean.getTitle();
        bundle.putString("title", title);
        bundle.putString("content", ShareUtils.getShareContent(anchorShowBean.getBrief()));
        bundle.putString("content_url", anchorShowBean.getShare_url());
        bundle.putString("pic_url", anchorShowBean.getIndexpic());
        bundle.putString("from_full_video", "0");
        bundle.putBoolean("showCopyLink", true);
        // An empty or null qr falls back to Variable.SHARE_URL_DEFAULT for the QR content.
        bundle.putString("qrcode_content", TextUtils.isEmpty(qr) ? Variable.SHARE_URL_DEFAULT : qr);
        Go2Util.goShareActivity(context, sign, bundle, null);
    }

    /**
     * Same as the overload below with isShowRecharge fixed to false. The anchor ID goes both into
     * the bundle as origin_user_id and as its own argument.
     */
    public static void goGift(Context context, String sign, FragmentManager manager, AnchorShowBean item) {
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putBoolean("isShowRecharge", false);
        bundle.putString("type", "cloud_live");
        bundle.putString("origin_id", item.getId());
        bundle.putString("origin_title", item.getTitle());
        bundle.putString("origin_user_id", item.getAnchorId());
        Go2Util.goToPresent(sign, bundle, manager, item.getAnchorId());
    }

    /**
     * Lets the caller choose whether the recharge entry is shown; every other bundle field matches
     * the shorter overload.
     */
    public static void goGift(Context context, String sign, FragmentManager manager, AnchorShowBean item, boolean isShowRecharge) {
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putBoolean("isShowRecharge", isShowRecharge);
        bundle.putString("type", "cloud_live");
        bundle.putString("origin_id", item.getId());
        bundle.putString("origin_title", item.getTitle());
        bundle.putString("origin_user_id", item.getAnchorId());
        Go2Util.goToPresent(sign, bundle, manager, item.getAnchorId());
    }

    /**
     * The whole bean is put in as a Serializable under "activityInfo" for the fragment to read.
     */
    public static void showGiftTrendDialog(String sign, FragmentManager manager, AnchorShowBean anchorShowBean) {
        GiftTrendFragment trendFragment = new GiftTrendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putSerializable("activityInfo", anchorShowBean);
        trendFragment.setArguments(bundle);
        trendFragment.show(manager, TAG_GIFT_TREND);
    }

    /**
     * The optional user detail goes in under "userInfo" beside the anchor ID.
     */
    public static void showAnchorInfoDialog(String sign, FragmentManager manager, String anchorID, AnchorShowUserDetail userDetail) {
        AnchorSimpleInfoFragment infoFragment = new AnchorSimpleInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("anchorID", anchorID);
        bundle.putSerializable("userInfo", userDetail);
        infoFragment.setArguments(bundle);
        infoFragment.show(manager, TAG_ANCHOR_INFO);
    }

    /**
     * The fragment is returned after show() so the caller can keep a reference to it.
     */
    public static AnchorMoreLiveFragment showMoreActivities(String sign, FragmentManager manager, String anchorID) {
        AnchorMoreLiveFragment moreLiveFragment = new AnchorMoreLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("anchorID", anchorID);
        moreLiveFragment.setArguments(bundle);
        moreLiveFragment.show(manager, TAG_MORE_ACTIVITIES);
        return moreLiveFragment;
    }

    public static void showShoppingDialog(String sign, FragmentManager manager, String urlPath) {
        ShoppingWebFragment fragment = new ShoppingWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        // The URL string is stored through putSerializable under "url", so the fragment must read
        // it under that key.
        bundle.putSerializable("url", urlPath);
        fragment.setArguments(bundle);
        fragment.show(manager, TAG_SHOPPING_MALL);
    }
}
