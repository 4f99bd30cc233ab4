/*
 * A clickable text span that, when tapped, routes to the "About" page of the "sign" module and
 * passes a bundle with a fixed privacy-policy title and a URL looked up from the API
 * configuration.
 */
package com.zenbefen.android.factory.util.permission;

import android.content.Context;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

/**
 * Link span that opens the privacy policy page of the sign module.
 */
public class BaseCustomUrlSpan extends ClickableSpan {
    private Context context;
    private String url;

    public BaseCustomUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // The bundle holds type "0", the title (Chinese for "privacy policy") and the URL resolved
        // under "userInfo/aboutprivacy" in the API map, and it goes to the route as its extras.
        Bundle bundle = new Bundle();
        bundle.putString("ABOUT_TYPE", "0");
		bundle.putString("about_title", "隐私政策");
        bundle.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutprivacy"));
        Go2Util.goTo(context, Go2Util.join("sign", "About", null), "", "", bundle);
    }
}
