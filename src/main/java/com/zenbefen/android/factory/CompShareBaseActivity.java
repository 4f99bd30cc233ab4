/*
 * A template for the share sheets: onCreate sets the subclass's layout and then runs the init
 * steps in a fixed order, and each style fills in icons, functions, sizes and listeners.
 * initParams reads the inherited bundle before any view exists. initView binds the platform row,
 * the function row and the cancel text, which setViewListener later wires up. Subclasses fill
 * iconResMap, mFuncPlats and the size fields, and these are then handed to the two row views.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the share sheets: a row of share platforms and a row of functions over the screen
 * that opened it. The share bundle (Intent extra "extra") holds what is shared (title, content,
 * content_url, pic_url), the opener's sign and id, and flags for the functions a style shows.
 * Order: params, icons, functions, views, then the style's listeners.
 */
public abstract class CompShareBaseActivity extends BaseActivity {

    protected boolean showFont;
    protected ArrayList<IShare> mFuncPlats = new ArrayList<>();
    // The shared content's id, collectState "1" when the user has collected it, isFullVideo "1"
    // over a full-screen video.
    protected String id_2;
    protected String collectState;
    protected String isFullVideo;
    /**
     * Keys are platform signs. CompShareView shows an icon only when the entry's sign is a key
     * here.
     */
    protected Map<String, Integer> iconResMap = new HashMap<>();

    protected View mShareRootLayout;
    protected CompShareView mShareView;
    protected CompShareFuncView mShareFuncView;
    protected CompShareFuncView.FuncListener mFuncListener;
    protected TextView mCancleTv;
    // The platform the user picked.
    protected IShare iShare;

    protected int itemWidth;
    protected int iconWidth;
    protected int itemPadding;
    protected int itemTopPadding;
    protected int fontSize;
    protected int fontTextColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or its findViewById calls would find nothing.
        setContentView(getResLayoutId());
        initParams();
        initIconResMap();
        initFuncPlats();
        initView();
        setViewListener();
    }

    protected abstract int getResLayoutId();

    protected void initView() {
        mShareRootLayout = findViewById(R.id.share_root_layout);
        mShareView = (CompShareView) findViewById(R.id.share_view);
        mShareFuncView = (CompShareFuncView) findViewById(R.id.share_func_view);
        // The casts need the views under these ids to be CompShareView and CompShareFuncView, so
        // every style layout must use those classes for both rows.
        mCancleTv = (TextView) findViewById(R.id.share_cancel);
    }

    protected void initParams() {
        // With no bundle, the id, collectState and isFullVideo fields stay null.
        if (bundle == null) {
            return;
        }
        id_2 = bundle.getString("id");
        collectState = bundle.getString("collectState");
        isFullVideo = bundle.getString("isFullVideo");
    }

    protected void initFuncPlats() {
        // The base sheet starts with an empty function list. This runs before initView, so a style
        // that overrides it has its functions ready when the views are bound.
        mFuncPlats = new ArrayList<>();
    }

    protected abstract void initIconResMap();

    /**
     * Supplies the platforms for the platform row. onCreate does not call it, so a style must call
     * it itself when it binds that row.
     */
    protected abstract ArrayList<IShare> getSharePlats();

    /**
     * This class never calls it. A style calls it where it needs the item sizes applied to its
     * rows.
     */
    protected abstract void initIconSize();

    protected abstract void setViewListener();
}
