/*
 * onCreate fills the shared fields in a fixed order, calls getModuleData to resolve the module
 * from the Intent, and builds the swipe detector last. dispatchTouchEvent then shows every touch
 * to that detector before the normal dispatch. initBaseViews creates the loading layers, and the
 * show methods switch them through LoadingViews, passing the layers and a content view. Permission
 * requests keep their callbacks in a SparseArray by request code until onRequestPermissionsResult
 * hands them to LoadingViews.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * Base of every screen. Before a subclass's own onCreate code runs it holds the module the
 * screen was opened for: the Intent extra "extra" as bundle, its "sign", that module's
 * configuration (module_data) and API addresses (api_data), plus the shared helpers. It also
 * offers the loading / loading-failure layers, toasts, permission requests and a left-to-right
 * swipe that leaves the screen (left2Right).
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected Bundle bundle;
    /**
     * Null when the Intent has no bundle or the bundle has no sign.
     */
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    // Set only when the configuration gives a status bar colour.
    protected SystemBarTintManager tintManager;

    /**
     * The three loading views stay null until initBaseViews runs.
     */
    protected LinearLayout mRequestLayout;
    protected LinearLayout mLoadingFailureLayout;
    protected TextView mFailureRetryText;

    /**
     * Null until onCreate, and dispatchTouchEvent checks it, so touches before then pass through
     * unchanged.
     */
    private GestureDetector mSwipeDetector;
    /**
     * Callbacks waiting for a permission answer, keyed by request code. A second request with the
     * same code replaces the first callback.
     */
    private final SparseArray<PermissionUtil.IPermissionCallBack> mPermissionCallBacks = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        // Tinting is switched on app-wide by Variable. The colour comes from the configuration,
        // with black as the fallback.
        if (Variable.STATUSBAR_ALLOCHROMASIA) {
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/statusbar_color", "#000000"));
        }
        // Runs after the helpers are set, so an override of getModuleData can use them. Subclasses
        // that call super.onCreate first find module_data ready.
        getModuleData();
        mSwipeDetector = new GestureDetector(this, new SwipeBackListener());
    }

    /**
     * Reads the module this screen shows from the Intent; called again by screens that receive a
     * new Intent.
     */
    protected void getModuleData() {
        // With no bundle, sign keeps its earlier value (null on the first call), and the module
        // lookup runs with that value.
        bundle = getIntent().getBundleExtra("extra");
        if (bundle != null) {
            sign = bundle.getString("sign");
        }
        module_data = ConfigureUtils.getModuleData(sign);
        // The module's "api" entry becomes its own map. With no module data, both maps stay null.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    /**
     * Receives the app's events once the screen registered itself with EventUtil; subclasses
     * override it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    public void goBack() {
        finish();
    }

    /**
     * Leaves the screen sliding it out to the right.
     */
    public void goBackFI_SR() {
        finish();
        // Must follow finish, because that is when the pending transition applies.
        overridePendingTransition(android.R.anim.fade_in, R.anim.base_slide_out_right);
    }

    /**
     * A left-to-right swipe over the screen; it leaves the screen unless a subclass turns it off.
     */
    protected void left2Right() {
        // Goes through goBack, so overriding goBack also changes what the swipe does.
        goBack();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeDetector != null) {
            // The detector watches every touch, even ones a child view consumes, and its result
            // never stops the normal dispatch.
            mSwipeDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private class SwipeBackListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Either event can be null, and then no swipe is recognised.
            if (e1 == null || e2 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // A clear, mostly horizontal swipe over a third of the screen width.
            if (dx > Variable.WIDTH / 3f && Math.abs(dy) < dx / 2 && velocityX > 1000 * Variable.DESITY) {
                left2Right();
                return true;
            }
            return false;
        }
    }

    // ---- loading / failure layers ----

    /**
     * The view the loading layers are laid over.
     */
    protected ViewGroup getBaseViewsParent() {
        // Subclasses can override this to lay the layers over another container.
        return (ViewGroup) findViewById(android.R.id.content);
    }

    /**
     * Adds the loading layer (shown) and the loading-failure layer (hidden) over the content;
     * call it after setContentView.
     */
    protected void initBaseViews() {
        ViewGroup parent = getBaseViewsParent();
        // A second call with the same parent keeps the existing layers instead of adding another
        // pair.
        if (mRequestLayout != null && mRequestLayout.getParent() == parent) {
            return;
        }
        mRequestLayout = LoadingViews.addRequestLayout(this, parent);
        mLoadingFailureLayout = LoadingViews.addFailureLayout(this, parent);
        // Looked up inside the failure layer, so it is null if that layout has no such id.
        mFailureRetryText = (TextView) mLoadingFailureLayout.findViewById(R.id.base_failure_retry_text);
    }

    /**
     * Shows the loading layer instead of the content.
     */
    public void showProgressView(boolean withAnim, View contentView) {
        // The layers are null until initBaseViews has run.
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
        // When every permission is already held, no system dialog appears and no callback is
        // stored.
        if (LoadingViews.hasPermissions(this, permissions)) {
            if (callBack != null) {
                callBack.permissionsGranted();
            }
            return;
        }
        if (callBack != null) {
            // Without a callback the system is still asked, but nothing here receives the answer.
            mPermissionCallBacks.put(requestCode, callBack);
        }
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // LoadingViews receives the stored callbacks together with the request code and grant
        // results.
        LoadingViews.onPermissionsResult(mPermissionCallBacks, requestCode, grantResults);
    }
}
