/*
 * Supplies NewsVRDetailSimpleBaseActivity with the news layout, its web view and bottom bar, and
 * the newsdetail.html template name; the base class does the rest.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;

/**
 * News article page: the article in the news template, with the bottom bar for comments,
 * favourite, like and share.
 */
public class NewsDetailActivity extends NewsVRDetailSimpleBaseActivity {

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout;
    }

    @Override
    protected void initView() {
        // Both views must be assigned before initBaseViews and setView run, since those calls
        // follow here.
        mWebView = (SimpleBridgeWebView) findViewById(R.id.news_detail_webview);
        detailBottomView = (NewsDetailBottomBaseView) findViewById(R.id.news_detail_bottom);
        initBaseViews();
        setView();
    }

    @Override
    protected String getTemplate() {
        return "newsdetail.html";
    }
}
