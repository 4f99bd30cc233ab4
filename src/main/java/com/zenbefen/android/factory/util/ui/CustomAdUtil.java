/*
 * Fetches the app's own ads and shows the pop-up ad in a dialog. getAdBean requests the url
 * through DataRequestUtil and validates the reply; parseAd then picks the first entry of the
 * requested type and copies its fields into a CustomAdBean. The listener runs only when such an
 * entry exists. showPopupAd works on its own: it takes an already extracted image, link and
 * countdown, chooses the countdown or the classic pop-up view by style, and wires the view's open
 * and close callbacks so that both dismiss the dialog.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.popupview.AdPopupViewBase;
import com.zenbefen.android.factory.views.popupview.AdPopupViewClasscis;
import com.zenbefen.android.factory.views.popupview.AdPopupViewCountDown;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's own ads of a list page (API "adc"): a pop-up ad (type 2) and a floating ad (type 3).
 * The reply is a list of ads ({list:[...]} or a bare array), each with its "type".
 */
public class CustomAdUtil {

    /**
     * Compared with TextUtils.equals, so a null style picks the classic view.
     */
    public static final String POPUP_STYLE_COUNT_DOWN = "2";

    /**
     * Loads the ads at url and hands the first ad of the type to listener.doNext(CustomAdBean);
     * nothing is called when there is none.
     */
    public static void getAdBean(String url, final int type, final DoNextListener listener) {
        // Nothing is requested without a url, or without a listener to receive the result.
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        // Only a success callback is given; with a null error listener, a failed request produces
        // no call to the listener at all.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A reply that ValidateHelper rejects ends here, without calling the listener.
                if (!ValidateHelper.isValidData(BaseApplication.getInstance(), response, false)) {
                    return;
                }
                // A reply with no entry of the wanted type gives null, and the listener is then
                // skipped.
                CustomAdBean bean = parseAd(response, type);
                if (bean != null) {
                    listener.doNext(bean);
                }
            }
        }, null);
    }

    private static CustomAdBean parseAd(String response, int type) {
        try {
            JSONArray array;
            String json = response.trim();
            // An object reply is read through its "list" key. Any other text must parse as an
            // array, otherwise the exception path returns null.
            if (json.startsWith("{")) {
                array = new JSONObject(json).optJSONArray("list");
            } else {
                array = new JSONArray(json);
            }
            // An object that has no "list" array yields null.
            if (array == null) {
                return null;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Only the first entry whose "type" converts to the requested number is used. For
                // example, when asking for 3, an entry of type "2" is skipped and the next entry
                // of type "3" is returned.
                if (item == null || ConvertUtils.toInt(JsonUtil.parseJsonBykey(item, "type")) != type) {
                    continue;
                }
                CustomAdBean bean = new CustomAdBean();
                bean.setAd_id(JsonUtil.parseJsonBykey(item, "id"));
                bean.setAd_title(JsonUtil.parseJsonBykey(item, "title"));
                bean.setAd_name(JsonUtil.parseJsonBykey(item, "name"));
                JSONObject material = item.optJSONObject("material");
                // "material" may be an object, read through getIndexPic, or a plain value read as
                // text.
                bean.setAd_material(material != null ? JsonUtil.getIndexPic(material)
                        : JsonUtil.parseJsonBykey(item, "material"));
                bean.setAd_outlink(JsonUtil.parseJsonBykey(item, "link"));
                bean.setAd_content_fromid(JsonUtil.parseJsonBykey(item, "content_fromid"));
                bean.setAd_pos_id(JsonUtil.parseJsonBykey(item, "pos_id"));
                bean.setAd_publish_time(JsonUtil.parseJsonBykey(item, "publish_time"));
                bean.setImptracker(JsonUtil.parseJsonBykey(item, "imptracker"));
                bean.setClktracker(JsonUtil.parseJsonBykey(item, "clktracker"));
                // Countdown seconds arrive as text and are converted with ConvertUtils.toInt.
                bean.setCountdownDuration(ConvertUtils.toInt(JsonUtil.parseJsonBykey(item, "countdown")));
                return bean;
            }
        } catch (Exception e) {
            // Malformed JSON is printed and then falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the pop-up ad over the activity: style "2" counts countdown seconds down and closes by
     * itself, other styles wait for the close button. A tap on the image opens outlink, tells
     * clickListener and closes the pop-up.
     */
    public static void showPopupAd(Activity activity, String style, String material, final String outlink,
                                   int countdown, final OnClickEffectiveListener clickListener) {
        // A finishing activity, or a pop-up without an image, shows nothing.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(material)) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final AdPopupViewBase popupView = TextUtils.equals(POPUP_STYLE_COUNT_DOWN, style)
                ? new AdPopupViewCountDown(activity, countdown) : new AdPopupViewClasscis(activity);
        // Captured so that the click handler has an activity to open the link from.
        final Activity host = activity;
        popupView.setOnAdPopupClickListener(new AdPopupViewBase.OnAdPopupClickListener() {
            @Override
            public void open(String link, View view) {
                // Opens the link that the view passes to open, not the outlink parameter directly.
                Go2Util.goTo(host, null, link, "", null);
                if (clickListener != null) {
                    clickListener.onClickEffective(view);
                }
                // Both callbacks dismiss through the helper, so a second tap after the dialog has
                // closed does nothing.
                dismiss(dialog);
            }

            @Override
            public void close() {
                dismiss(dialog);
            }
        });
        // The pop-up view is sized to fill the whole dialog.
        dialog.setContentView(popupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        // A transparent background and a full-window layout leave only the pop-up view's own
        // drawing visible over the activity.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The image and link are handed to the view before the dialog appears.
        popupView.show(material, outlink);
        dialog.show();
    }

    /**
     * Skips dismiss when the dialog is no longer showing, so repeated close calls have no effect.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
