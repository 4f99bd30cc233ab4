/*
 * Shows a web page in a bottom sheet. getLayoutRes supplies the sheet layout, and bindView sets up
 * its WebView and loads the address from the arguments.
 */
package com.zenbefen.android.factory.fragment;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbefen.android.factory.base.BottomFragment;
import com.zenbefen.android.factory.modanchorshowstyle1.R;

import java.io.Serializable;

/**
 * The live room's goods list: a web page in a sheet at the bottom of the screen. Arguments: sign,
 * and the page address under "url" (stored as a Serializable).
 */
public class ShoppingWebFragment extends BottomFragment {

    @Override
    public int getLayoutRes() {
        return R.layout.anchorshow1_shopping_web_layout;
    }

    @Override
    public void bindView(View v) {
        WebView webView = (WebView) v.findViewById(R.id.wv_anchorshow1_shopping);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled so that the page's scripts and their web storage
        // can run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links of the goods pages open inside the sheet.
        webView.setWebViewClient(new WebViewClient());
        // With no arguments or no "url" entry, nothing is loaded and the sheet shows an empty
        // WebView.
        Serializable url = getArguments() == null ? null : getArguments().getSerializable("url");
        if (url != null) {
            webView.loadUrl(url.toString());
        }
    }
}
