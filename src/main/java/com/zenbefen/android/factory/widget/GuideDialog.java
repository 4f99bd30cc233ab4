/*
 * Shows a module's guide picture once. It reads the picture URL from the module's configuration,
 * checks a shared-preferences flag keyed by module sign and guide key, sets the flag, then opens a
 * full-screen translucent dialog holding the picture, which a tap closes.
 */
package com.zenbefen.android.factory.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

/**
 * A one-time guide over a module's page: the picture configured under attrs/&lt;guideKey&gt; is
 * shown full screen the first time the page opens, until tapped.
 */
public class GuideDialog {

    /**
     * Shows the guide unless this module has shown it before or no picture is configured.
     */
    public static void checkNeedGuide(String sign, Map<String, String> module_data, Context context, String guideKey) {
        String url = ConfigureUtils.getMultiValue(module_data, "attrs/" + guideKey, "");
        // No picture configured, a context that is not an activity, or a finishing activity all
        // skip the guide without setting the flag, so it may still show later.
        if (TextUtils.isEmpty(url) || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // The key combines sign and guideKey, so each module and guide is tracked on its own.
        String shownKey = "guide_shown_" + sign + "_" + guideKey;
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
        if (preferences.get(shownKey, false)) {
            return;
        }
        // The flag is saved before the dialog shows, so the guide counts as shown even if the
        // picture fails to load or the page closes at once.
        preferences.put(shownKey, true);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        ImageView guideView = new ImageView(context);
        // FIT_XY stretches the picture to fill the screen exactly, ignoring its aspect ratio.
        guideView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtil.loadingImg(context, url, guideView);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(guideView);
        dialog.show();
    }
}
