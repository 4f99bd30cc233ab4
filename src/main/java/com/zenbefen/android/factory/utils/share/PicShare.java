/*
 * Adds a picture-sharing entry to the share options. send first runs PermissionBaseUtil's check on
 * the storage permissions, then in its confirm callback checks each permission again itself. If
 * all are granted, it either posts a go-login event or opens a picture-share Activity, depending
 * on a config flag and the saved user token, and then calls finishActivity. If any are missing, it
 * requests them through EasyPermissions. auth does nothing for this platform.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.permission.PermissionBaseUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.PermissionConstant;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class PicShare extends IShare {

    public PicShare(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_PICTURE;
    }

    @Override
    public String getName() {
        return getString(R.string.picture_share);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        // The map must hold an entry for SHARE_PICTURE, because unboxing a missing Integer throws
        // NullPointerException.
        return map.get(SharePlatform.SHARE_PICTURE);
    }

    @Override
    public void send(final Bundle bundle) {
        // The array is captured here so that confirm checks exactly the same permission names that
        // were passed to the check below.
        final String permissions[] = PermissionUtil.getStoragePermission();
        PermissionBaseUtil.checkPermissionAction(mActivity, PermissionUtil.getStoragePermission(),
                new PermissionBaseUtil.PermissionCallbck() {
                    @Override
                    public void confirm() {
                        List<String> list = new ArrayList<>();
                        // Only the permissions not yet granted are collected, so the request below
                        // asks for those alone.
                        for (int i = 0, length = permissions.length; i < length; i++) {
                            if (ActivityCompat.checkSelfPermission(mActivity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                                list.add(permissions[i]);
                            }
                        }

                        String[] ps = list.toArray(new String[list.size()]);
                        // An empty list means every storage permission is granted, so the flow
                        // moves on to the login gate and the share screen.
                        if (ps.length == 0) {
                            boolean needLogin = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs//needLoginBeforeSharingPic", "0"), false);
                            if (needLogin) {
                                // With login required and no token, the share screen is not opened
                                // and the go-login event is posted instead.
                                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                                    EventUtil.getInstance().post("eventActionGoLogin", null);
                                } else {
                                    goPicShareActivity(bundle);
                                }
                            } else {
                                goPicShareActivity(bundle);
                            }
                            // finishActivity runs after either branch, whether the share screen
                            // was started or the login event was posted.
                            finishActivity();
                        } else {
                            // The same value 7 serves as both the rationale text key and the
                            // request code, so the activity's permission result has to be matched
                            // against 7.
                            EasyPermissions.requestPermissions(mActivity, PermissionConstant.getPermissionText(mActivity, 7), 7, ps);
                        }
                    }

                    @Override
                    public void cancle() {

                    }
                });
    }

    @Override
    public void auth(AuthListener authListener, boolean cancelAuth) {

    }

    /**
     * Does nothing for a null bundle. Otherwise it resolves the style-specific Activity class and
     * passes the bundle under the "extra" key.
     */
    private void goPicShareActivity(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        // The target class name is built from the "picShareStyle" attribute, defaulting to "1"; a
        // style value with no matching Activity class opens nothing.
        Class clazz = ReflectUtil.getClass("com.zenbefen.android.factory.picshare.CompPictureShare" + ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/picShareStyle", "1") + "Activity");
        if (clazz == null) {
            return;
        }
        Intent intent = new Intent(mActivity, clazz);
        if (bundle != null) {
            // The "bitmap" entry is removed from the caller's own bundle before it is attached, so
            // the Intent never carries it.
            bundle.remove("bitmap");
            intent.putExtra("extra", bundle);
        }
        mActivity.startActivity(intent);
    }
}
