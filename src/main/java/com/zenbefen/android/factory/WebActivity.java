/*
 * Reads "url" and "title" from the Go2Util.EXTRA bundle and shows the title in the layout's title
 * view. It then loads the page in a WebView with JavaScript and DOM storage on. The on-screen back
 * view and the system back both walk the WebView history first and leave only at its start. The
 * chrome client reads the title field after loading, so a title from the caller always wins over
 * the page's own title.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Go2Util;

/**
 * A web page opened by Go2Util: the "extra" bundle gives "url" and, optionally, "title".
 * Web links stay in the page; other links are routed by Go2Util.
 */
public class WebActivity extends Activity {

    private WebView webView;
    private TextView titleView;
    /**
     * Kept in a field because onReceivedTitle reads it long after onCreate returns.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_web_activity);
        webView = (WebView) findViewById(R.id.base_web_view);
        titleView = (TextView) findViewById(R.id.base_web_title);
        findViewById(R.id.base_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the tap also steps back through the page history
                // first.
                onBackPressed();
            }
        });

        Bundle bundle = getIntent().getBundleExtra(Go2Util.EXTRA);
        // A missing bundle gives a null url and title; the title view then shows an empty text.
        String url = bundle == null ? null : bundle.getString("url");
        title = bundle == null ? null : bundle.getString("title");
        titleView.setText(title == null ? "" : title);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                Go2Util.goTo(WebActivity.this, "", link, "", null);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title given by the caller is kept.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    titleView.setText(pageTitle);
                }
            }
        });
        // Checked only after the views and clients are set up. An empty or missing url closes the
        // screen without loading anything.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy, while the activity still owns it.
            webView.destroy();
        }
        super.onDestroy();
    }
}
