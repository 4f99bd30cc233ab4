/*
 * The base that every share-sheet entry extends: real platforms and local functions alike.
 * Subclasses supply a sign, an icon picked from a sign-keyed map, send and auth. The base holds
 * the hosting Activity, which is also what finishActivity closes, and an optional display name.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

/**
 * One entry of the share sheet: a share platform or a function (copy link, collect, ...).
 * send gets the share bundle (title, content, content_url, pic_url, sign, id, ...).
 */
public abstract class IShare {

    /**
     * mActivity is the share sheet itself, so finishing it closes the sheet.
     */
    protected Activity mActivity;
    protected String platName;

    public IShare(Activity activity) {
        this.mActivity = activity;
    }

    public abstract String getPlatSign();

    /**
     * The label under the icon; the name given with setPlatName.
     */
    public String getName() {
        // Returns null until setPlatName is called. The platform subclasses call it in their
        // constructors.
        return platName;
    }

    public abstract int getIcon(Map<String, Integer> map);

    public abstract void send(Bundle bundle);

    public abstract void auth(AuthListener authListener, boolean cancelAuth);

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    protected String getString(int resId) {
        // Needs a non-null mActivity, unlike finishActivity.
        return mActivity.getString(resId);
    }

    /**
     * Closes the share sheet.
     */
    protected void finishActivity() {
        // Does nothing when the activity is null or already finishing, so a second call is
        // harmless.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    /**
     * Result of signing in with a platform's account.
     */
    public interface AuthListener {
        void onAuthResult(boolean success, Bundle userInfo);
    }
}
