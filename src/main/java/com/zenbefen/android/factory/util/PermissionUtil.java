/*
 * Checks and requests the runtime permissions for recording and for phone calls. Audio and
 * AudioPermission share one permission array, so the check and the request always name the same
 * permission. Call either dials at once or only requests CALL_PHONE, leaving it to the user to tap
 * again after the result arrives.
 */
package com.zenbefen.android.factory.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions of the modules: recording and phone calls.
 */
public class PermissionUtil {

    /**
     * Shared by the check and the request so both cover exactly the same permissions.
     */
    private static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    /**
     * Whether recording is allowed.
     */
    public static boolean Audio(Activity activity) {
        return hasPermissions(activity, AUDIO_PERMISSIONS);
    }

    /**
     * Asks for the recording permission; the answer comes to the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void AudioPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, AUDIO_PERMISSIONS, requestCode);
    }

    /**
     * Calls the number when calling is allowed, else asks for the permission first (the user
     * taps again once it is granted).
     */
    public static void Call(Activity activity, String phoneNumber, int requestCode) {
        if (hasPermissions(activity, new String[]{Manifest.permission.CALL_PHONE})) {
            // ACTION_CALL places the call directly, unlike ACTION_DIAL, which is why CALL_PHONE
            // must be granted first.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            activity.startActivity(intent);
        } else {
            // Nothing is dialed in this branch; the user's answer arrives later at
            // onRequestPermissionsResult under requestCode.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
        }
    }

    private static boolean hasPermissions(Activity activity, String[] permissions) {
        // Returns false at the first permission not granted; an empty array yields true, since the
        // loop never runs.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
