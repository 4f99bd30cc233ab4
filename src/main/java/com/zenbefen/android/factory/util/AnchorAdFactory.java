/*
 * Fetches ad data for a page key, parses it into an AnchorShowAdBean and shows it in a pop-up view
 * attached to a parent view. Page holds the page key strings passed as pageName. createAdView
 * picks the view for a bean, and request ties the network call, validation, parsing and display
 * together.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.AnchorShowAdBean;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.interfaces.AnchorAdView;
import com.zenbefen.android.factory.popupwindow.AnchorShow1AdStyle1Pop;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnchorAdFactory {

    /**
     * 资源位 以模块为维度
     */
    public interface Page {
        String PAGE_HOME = "zbxhome";
        String PAGE_LIVE = "zbxlivepage";

    }

    public static Map<Integer, ArrayList<AnchorShowBean>> adCacheMap = new HashMap<>(8);

    /**
     * bean must be non-null, because its type is read without a check. The result is built on the
     * given context.
     */
    public static AnchorAdView createAdView(Context context, AnchorShowAdBean bean) {
        AnchorAdView adView = null;
        if (TextUtils.isEmpty(bean.getType())) {
            adView = new AnchorShow1AdStyle1Pop(context);
        }
        adView = new AnchorShow1AdStyle1Pop(context);
        return adView;
    }

    public static void request(Context context, String url, final String pageName, final View parent) {
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Responses that fail validation are dropped, so no ad appears.
                if (ValidateHelper.isValidData(context, result, false)) {
                    AnchorShowAdBean bean = AnchorShowJsonUtil.parseAdInfo(result, pageName);
                    // A null bean from parsing, for example when there is no ad for this page,
                    // ends the flow with nothing shown.
                    if (bean == null) return;
                    AnchorAdView view = createAdView(context, bean);
                    // Nothing is shown without an image URL. setDataToView must come before show
                    // so the view carries the bean's data when it appears.
                    if (TextUtils.isEmpty(bean.getImgUrl())) return;
                    view.setDataToView(bean);
                    view.show(parent);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            // Network errors are ignored; the page simply gets no ad.
            @Override
            public void errorResponse(String result) {

            }
        });
    }
}
