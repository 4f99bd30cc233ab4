/*
 * Resolves the shared context for every fragment page before subclass code runs. onAttach keeps
 * the context and host activity. onCreate then builds the database, request and preference helpers
 * from that context and only then resolves the module. The show methods delegate to LoadingViews,
 * and do nothing to the layers until initBaseViews has added them to a ViewGroup root. Permission
 * callbacks wait in a SparseArray under their request code until onRequestPermissionsResult hands
 * them their answer and drops them.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * Base of the pages shown as fragments. Before a subclass's own onCreate code runs it holds the
 * module of its arguments ("sign"): the module configuration (module_data), its API addresses
 * (api_data) and the shared helpers. Subclasses build their view in onCreateView (mContentView)
 * and may lay the loading / loading-failure layers over it.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    // The "mxu_params" argument: extra parameters of the page, as "k=v&k=v".
    protected String mxu_param;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected View mContentView;
    // Whether a left-to-right swipe leaves the page.
    protected boolean mCanL2R = true;

    protected LinearLayout mRequestLayout;
    protected LinearLayout mLoadingFailureLayout;
    protected TextView mFailureRetryText;

    /**
     * Callbacks waiting for a permission answer, keyed by request code. A second request with the
     * same code replaces the earlier callback.
     */
    private final SparseArray<PermissionUtil.IPermissionCallBack> mPermissionCallBacks = new SparseArray<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext comes from onAttach, which the framework runs before onCreate, so these helpers
        // are built from the host context.
        mLayoutInflater = LayoutInflater.from(mContext);
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        // Runs last, so module_data and api_data are set before a subclass's onCreate continues
        // after super.
        getModuleData();
    }

    /**
     * Reads the module of this page from the arguments.
     */
    protected void getModuleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            sign = arguments.getString("sign");
            mxu_param = arguments.getString("mxu_params");
        }
        // Pages built by their host with the host's module (constructor) keep it, under its sign.
        if (sign == null && module_data != null) {
            sign = module_data.get("uniqueid");
        } else {
            // Also reached when a sign argument exists and module_data was preset. The lookup by
            // that sign then replaces the preset module.
            module_data = ConfigureUtils.getModuleData(sign);
        }
        // Converted from the module's "api" entry; it stays null whenever no module was found.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    /**
     * Receives the app's events once the page registered itself with EventUtil; subclasses
     * override it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    /**
     * Leaves the screen that shows this page.
     */
    public void goBack() {
        // A BaseActivity host decides how to leave; any other host is simply finished. A detached
        // page, with mActivity null, does nothing.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).goBack();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * A left-to-right swipe passed on by the host screen: leaves the page while mCanL2R allows.
     */
    public void left2Right() {
        if (mCanL2R) {
            goBack();
        }
    }

    /**
     * A right-to-left swipe passed on by the host screen; pages with something to show on the
     * right override it.
     */
    public void right2Left() {
    }

    // ---- loading / failure layers ----

    /**
     * Adds the loading layer (shown) and the loading-failure layer (hidden) to mContentView.
     */
    protected void initBaseViews() {
        initBaseViews(mContentView);
    }

    /**
     * Adds the loading layer (shown) and the loading-failure layer (hidden) to the given view.
     */
    protected void initBaseViews(View rootView) {
        // Only a ViewGroup can hold the layers. Otherwise nothing is added and the layer fields
        // keep their earlier values.
        if (!(rootView instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) rootView;
        // Stops a second pair of layers being added when this is called again with the same root.
        if (mRequestLayout != null && mRequestLayout.getParent() == parent) {
            return;
        }
        mRequestLayout = LoadingViews.addRequestLayout(mContext, parent);
        mLoadingFailureLayout = LoadingViews.addFailureLayout(mContext, parent);
        // The retry text of the failure layer, kept for subclasses.
        mFailureRetryText = (TextView) mLoadingFailureLayout.findViewById(R.id.base_failure_retry_text);
    }

    /**
     * Shows the loading layer instead of the content.
     */
    public void showProgressView(boolean withAnim, View contentView) {
        // withAnim has no effect here; only showContentView animates. If initBaseViews never ran,
        // the layers are null, LoadingViews skips them, and only the content is hidden.
        LoadingViews.showProgress(mRequestLayout, mLoadingFailureLayout, contentView);
    }

    /**
     * Shows the content (fading in when withAnim) and hides the loading layers.
     */
    public void showContentView(boolean withAnim, View contentView) {
        LoadingViews.showContent(mRequestLayout, mLoadingFailureLayout, contentView, withAnim);
    }

    /**
     * Shows the loading-failure layer instead of the content.
     */
    public void showLoadingFailureContainer(boolean withAnim, View contentView) {
        LoadingViews.showFailure(mRequestLayout, mLoadingFailureLayout, contentView);
    }

    // ---- toasts ----

    public void showToast(String msg) {
        CustomToast.showToast(mContext, msg);
    }

    public void showToast(int resId) {
        CustomToast.showToast(mContext, resId);
    }

    /**
     * type: CustomToast.NORMAL, HINT, FAILURE or SUCCESS.
     */
    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, type);
    }

    public void showToast(int resId, int type) {
        CustomToast.showToast(mContext, resId, type);
    }

    // ---- permissions ----

    /**
     * Calls back at once when every permission is held, else asks for the missing ones and
     * calls back with the answer.
     */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        // When every permission is already held, no callback is stored and no request is made. An
        // empty array counts as all held.
        if (LoadingViews.hasPermissions(mContext, permissions)) {
            if (callBack != null) {
                callBack.permissionsGranted();
            }
            return;
        }
        // Without a callback the request is still made, but its answer reaches nobody.
        if (callBack != null) {
            mPermissionCallBacks.put(requestCode, callBack);
        }
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also called for codes this page never stored; LoadingViews then returns without doing
        // anything.
        LoadingViews.onPermissionsResult(mPermissionCallBacks, requestCode, grantResults);
    }
}
