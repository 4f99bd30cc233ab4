/*
 * Builds the page root once, on the first onCreateView, with the action bar pinned to the top.
 * Each later onCreateView asks getContentView again, swaps the old content for the new one, and
 * places it at index 0, below the bar or behind it. getModuleData also parses mxu_params into
 * mxuParamsMap. dynamicChangeTab is fired from onResume, setUserVisibleHint and onHiddenChanged,
 * each only when the page is both resumed and visible. onDestroy calls destoryRequest before the
 * base destroy.
 */
package com.zenbefen.android.factory.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment page with its own action bar. Subclasses give their content in getContentView; the
 * base puts it under the bar (isBelowActionBar) or behind it, and calls initActionBar once the
 * content exists. The page root (pageRoot) is built once and kept for the fragment's life.
 */
public class BaseSimpleFragment extends BaseFragment implements BaseActionBar.OnMenuClickListener {

    /**
     * Told how far the page's list has scrolled, so a column bar above it can follow.
     */
    public interface ColumnScrollChangedListener {
        void setScrollY(int scrollY);

        void setDy(int dy);
    }

    protected HogeActionBar actionBar;
    // The page root: the content, the action bar and whatever subclasses add on top.
    protected RelativeLayout pageRoot;
    // Height of the status bar lying over the top of the page; 0 when the window keeps it apart.
    protected int barHeight;
    protected SystemBarTintManager tintManager;
    // The "mxu_params" argument parsed into its parameters.
    protected Map<String, String> mxuParamsMap = new HashMap<>();
    protected ColumnScrollChangedListener columnScrollChangedListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mActivity instanceof BaseActivity) {
            // Taken from a BaseActivity host; it stays null with any other host.
            tintManager = ((BaseActivity) mActivity).tintManager;
        }
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Runs after the base has read mxu_param, and its result replaces the initial empty map.
        mxuParamsMap = Go2Util.parseParams(mxu_param);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root and bar outlive the view, so a recreated view reuses them instead of building
        // new ones.
        boolean firstTime = pageRoot == null;
        if (firstTime) {
            pageRoot = new RelativeLayout(mContext);
            actionBar = new HogeActionBar(mContext);
            actionBar.setId(R.id.base_actionbar);
            actionBar.setOnMenuClickListener(this);
            RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.base_actionbar_height));
            barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            pageRoot.addView(actionBar, barParams);
        }
        // Recomputed on every view creation from the window's current flags.
        barHeight = getStatusBarOverlap();
        View oldContent = mContentView;
        View content = getContentView(inflater);
        mContentView = content;
        if (firstTime) {
            // Runs only once, after getContentView, so an override can already use mContentView.
            initActionBar();
        }
        // A recreated view with new content drops the old content from the root. The same view
        // returned again is kept and only re-placed.
        if (oldContent != null && oldContent != content && oldContent.getParent() == pageRoot) {
            pageRoot.removeView(oldContent);
        }
        if (content != null) {
            placeContent(content);
            onContentViewCreated(content);
        }
        // The retained root may still sit in the previous container. Android refuses to add a view
        // that already has a parent, so it is detached before being returned.
        if (pageRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) pageRoot.getParent()).removeView(pageRoot);
        }
        return pageRoot;
    }

    /**
     * The status bar covers the top of the page only when the window is laid out under it.
     */
    private int getStatusBarOverlap() {
        if (mActivity == null) {
            return 0;
        }
        Window window = mActivity.getWindow();
        // Either the translucent status flag or the layout-fullscreen UI flag puts the page under
        // the status bar. For example, a translucent window with a 24 px status bar gives 24, and
        // a plain window gives 0.
        boolean underStatusBar = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        if (!underStatusBar) {
            return 0;
        }
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    private void placeContent(View content) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // With the bar hidden, the content starts at the top whatever isBelowActionBar says.
        if (isBelowActionBar() && !actionBar.isHide_actionBar()) {
            params.addRule(RelativeLayout.BELOW, R.id.base_actionbar);
        }
        if (content.getParent() != pageRoot) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // Index 0: the bar and the views subclasses add stay on top of the content.
            pageRoot.addView(content, 0, params);
        } else {
            // Content already in the root only gets fresh params, so placement follows the current
            // bar state each time.
            content.setLayoutParams(params);
        }
    }

    /**
     * The page content, placed under the action bar; called each time the view is created.
     */
    protected View getContentView(LayoutInflater inflater) {
        // Returning null leaves only the bar, and onContentViewCreated is then not called.
        return null;
    }

    /**
     * Called with the content once it is in the page.
     */
    protected void onContentViewCreated(View rootView) {
    }

    /**
     * Whether the content starts below the action bar (else it lies behind it).
     */
    protected boolean isBelowActionBar() {
        return true;
    }

    /**
     * Sets up the action bar: module colours and title. Subclasses add their views after super.
     */
    protected void initActionBar() {
        actionBar.setModuleColors(module_data);
        if (module_data != null) {
            actionBar.setTitle(ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""),
                    module_data.get("name")));
        }
        // A host that shows its own bar above this page (the column pager) passes HIDE_ACTIONBAR "1".
        if (getArguments() != null && "1".equals(getArguments().getString("HIDE_ACTIONBAR"))) {
            // GONE hides the bar. The flag, set before placeContent first runs, keeps the content
            // from being placed below it.
            actionBar.setVisibility(View.GONE);
            actionBar.setHide_actionBar(true);
        }
    }

    /**
     * A text menu for the action bar, in the colour of the module's bar title.
     */
    protected TextView newMenuText(String text) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#ffffff"));
        // 8 dp of side padding, converted through Util.toDip.
        view.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        return view;
    }

    @Override
    public void onMenuClick(int id, View v) {
        if (id == HogeActionBar.BACK_ID) {
            goBack();
        }
    }

    public View findViewById(int id) {
        // Before onCreateView has returned, getView is null and the search falls back to
        // mContentView, which does not include the bar.
        View root = getView() != null ? getView() : mContentView;
        return root != null ? root.findViewById(id) : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cutout mode is set on the activity's window, so it stays for that window until
        // something else changes it.
        if (notchAuto()) {
            layoutIntoCutout();
        }
        // A page that is resumed but not selected in a pager has userVisibleHint false and is
        // skipped here.
        if (getUserVisibleHint() && !isHidden()) {
            dynamicChangeTab();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Selection before the page is resumed is left to onResume, so one showing fires
        // dynamicChangeTab once.
        if (isVisibleToUser && isResumed()) {
            dynamicChangeTab();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            dynamicChangeTab();
        }
    }

    /**
     * Called whenever this page becomes the one shown (resumed while visible, or selected as a
     * tab); pages restart their periodic work here.
     */
    protected void dynamicChangeTab() {
    }

    /**
     * Whether the page lays itself out into the display cutout as well.
     */
    protected boolean notchAuto() {
        return false;
    }

    private void layoutIntoCutout() {
        // Cutout layout modes exist only from Android P (API 28).
        if (mActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(attributes);
    }

    /**
     * Ends the page's pending work when it is destroyed.
     */
    protected void destoryRequest() {
    }

    @Override
    public void onDestroy() {
        // Called before super.onDestroy, while the fragment has not yet been torn down by the base
        // class.
        destoryRequest();
        super.onDestroy();
    }
}
