/*
 * Builds a screen root in which a full-size content frame sits under an action bar pinned to the
 * top. ensureRoot creates this root lazily on the first setContentView or getBaseViewsParent.
 * Every setContentView overload ends in the view version. That version swaps the previous content
 * out of the frame, inserts the new one beneath any loading layers, and sets or clears the frame's
 * rule that places it below the bar. The root is handed to the window only on the first call.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

/**
 * Screen with an action bar above its content. The bar exists and initActionBar has run before
 * the subclass's own onCreate code; setContentView puts the content below the bar (isBelowBar)
 * or behind it. Taps on the bar's views arrive in onMenuClick; the back view (id -2) leaves.
 */
public class BaseSimpleActivity extends BaseActivity implements BaseActionBar.OnMenuClickListener {

    protected HogeActionBar actionBar;
    // The screen root: the content frame and the action bar over it.
    protected RelativeLayout pageRoot;
    private FrameLayout mContentFrame;
    private View mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After super.onCreate and before the subclass's own code, the bar is created and
        // initActionBar runs, so subclass code after super can use the bar.
        super.onCreate(savedInstanceState);
        actionBar = new HogeActionBar(this);
        // This id is what the content frame's BELOW rule points at.
        actionBar.setId(R.id.base_actionbar);
        actionBar.setOnMenuClickListener(this);
        initActionBar();
    }

    /**
     * Sets up the action bar: module colours, title and back view. Subclasses change it after
     * super.
     */
    protected void initActionBar() {
        initActionBarColor();
        if (module_data != null) {
            // The title is the module's attrs/navBarTitle when that is not empty, otherwise the
            // module name. With no module the title is left unset.
            actionBar.setTitle(ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""),
                    module_data.get("name")));
        }
        actionBar.setBackView(R.drawable.nav_back_selector);
    }

    protected void initActionBarColor() {
        actionBar.setModuleColors(module_data);
    }

    /**
     * Readies the bar's progress line for an upload, in the colour of the bar's title.
     */
    protected void initActionBarProgressBar() {
        actionBar.initProgressBar(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#ffffff"));
    }

    @Override
    public void onMenuClick(int id, View v) {
        // Only the back view is handled here. Subclass overrides for their own menu ids keep back
        // working by calling super.
        if (id == HogeActionBar.BACK_ID) {
            goBack();
        }
    }

    /**
     * Whether setContentView puts the content below the action bar.
     */
    protected boolean isBelowBar() {
        return true;
    }

    /**
     * Called by pages showing web content once the page has finished loading.
     */
    protected void onPageFinish() {
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, isBelowBar());
    }

    public void setContentView(int layoutResID, boolean isBelowBar) {
        ensureRoot();
        // Inflating against mContentFrame without attaching gives the view frame layout params;
        // ensureRoot runs first so the frame exists.
        setContentView(mLayoutInflater.inflate(layoutResID, mContentFrame, false), isBelowBar);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, isBelowBar());
    }

    /**
     * Shows the view as the screen content, below the action bar or (isBelowBar false) behind
     * it, filling the screen.
     */
    public void setContentView(View view, boolean isBelowBar) {
        ensureRoot();
        // The old content is removed only while it still sits in the frame. Passing the same view
        // again keeps it and just reapplies the placement.
        if (mContent != null && mContent != view && mContent.getParent() == mContentFrame) {
            mContentFrame.removeView(mContent);
        }
        mContent = view;
        if (view.getParent() != mContentFrame) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // A view with no params gets MATCH_PARENT both ways, so it fills the frame.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Index 0: the loading layers stay on top of the content.
            mContentFrame.addView(view, 0);
        }
        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) mContentFrame.getLayoutParams();
        // With the bar hidden, content always starts at the top, even when isBelowBar asks for it
        // below the bar.
        if (isBelowBar && !actionBar.isHide_actionBar()) {
            frameParams.addRule(RelativeLayout.BELOW, R.id.base_actionbar);
        } else {
            frameParams.removeRule(RelativeLayout.BELOW);
        }
        // Setting the params back is what makes the changed rule take effect.
        mContentFrame.setLayoutParams(frameParams);
        // Only the first call hands the root to the window; later calls only change the frame's
        // children.
        if (pageRoot.getParent() == null) {
            super.setContentView(pageRoot);
        }
    }

    private void ensureRoot() {
        if (pageRoot != null) {
            return;
        }
        // Built once. The frame is added before the bar, so the bar is drawn over content that
        // lies behind it.
        pageRoot = new RelativeLayout(this);
        mContentFrame = new FrameLayout(this);
        mContentFrame.setId(R.id.base_content_frame);
        pageRoot.addView(mContentFrame, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.base_actionbar_height));
        barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pageRoot.addView(actionBar, barParams);
    }

    @Override
    protected ViewGroup getBaseViewsParent() {
        // Layers placed through this parent sit over the content but stay under the action bar.
        ensureRoot();
        return mContentFrame;
    }
}
