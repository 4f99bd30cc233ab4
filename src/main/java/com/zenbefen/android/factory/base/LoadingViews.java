/*
 * Stateless helpers that the base screens share. The three show methods each make exactly one of
 * the content, loading layer and failure layer visible, and skip null views so they work before
 * the layers exist. The permission check stops at the first permission not held. Results are
 * matched to stored callbacks by request code, and each callback is used once.
 */
package com.zenbefen.android.factory.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

/**
 * What the activity and fragment bases share: the loading and loading-failure layers over a
 * screen's content, and the permission request bookkeeping.
 */
final class LoadingViews {

    private LoadingViews() {
    }

    /**
     * Adds the loading layer (filled with the loading indicator) to the parent, on top of what it
     * holds, and shows it.
     */
    static LinearLayout addRequestLayout(Context context, ViewGroup parent) {
        // The parent supplies the layout params without attaching; the layer is added by hand
        // after the loading view fills it.
        LinearLayout requestLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.base_request_layout, parent, false);
        ConfigureUtils.getLoadingGifView(context, requestLayout);
        // Appended without an index, so it is drawn over the children already there. The failure
        // layer added next sits over both.
        parent.addView(requestLayout);
        return requestLayout;
    }

    /**
     * Adds the hidden loading-failure layer to the parent.
     */
    static LinearLayout addFailureLayout(Context context, ViewGroup parent) {
        LinearLayout failureLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.base_loading_failure_layout, parent, false);
        failureLayout.setVisibility(View.GONE);
        parent.addView(failureLayout);
        return failureLayout;
    }

    static void showProgress(View requestLayout, View failureLayout, View content) {
        setVisibility(content, View.GONE);
        setVisibility(failureLayout, View.GONE);
        setVisibility(requestLayout, View.VISIBLE);
    }

    static void showContent(View requestLayout, View failureLayout, View content, boolean withAnim) {
        setVisibility(requestLayout, View.GONE);
        setVisibility(failureLayout, View.GONE);
        // Checked directly rather than through setVisibility because the animation also needs the
        // view.
        if (content != null) {
            content.setVisibility(View.VISIBLE);
            if (withAnim) {
                content.startAnimation(AnimationUtils.loadAnimation(content.getContext(), android.R.anim.fade_in));
            }
        }
    }

    static void showFailure(View requestLayout, View failureLayout, View content) {
        setVisibility(content, View.GONE);
        setVisibility(requestLayout, View.GONE);
        setVisibility(failureLayout, View.VISIBLE);
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    static boolean hasPermissions(Context context, String[] permissions) {
        // Any permission not granted returns false at once. An empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hands a permission result to the callback waiting under its request code: granted only
     * when every permission was granted.
     */
    static void onPermissionsResult(SparseArray<PermissionUtil.IPermissionCallBack> callBacks, int requestCode, int[] grantResults) {
        PermissionUtil.IPermissionCallBack callBack = callBacks.get(requestCode);
        if (callBack == null) {
            return;
        }
        // Removed before the callback runs, so one request reaches its callback once, even if the
        // callback asks again with the same code.
        callBacks.remove(requestCode);
        // An empty result, which Android gives for an interrupted request, counts as denied. For
        // example, [GRANTED, DENIED] also ends as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callBack.permissionsGranted();
        } else {
            callBack.permissionsDenied();
        }
    }
}
