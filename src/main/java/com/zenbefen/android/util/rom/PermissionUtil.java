/*
 * Returns a new array of manifest permission names for each feature, ready to pass to a runtime
 * permission request; a caller can change its array without affecting other callers.
 * IPermissionCallBack reports the outcome of such a request.
 */
package com.zenbefen.android.util.rom;

import android.Manifest;

/**
 * The permission groups the screens ask for, and the callback of a permission request.
 */
public class PermissionUtil {

    /**
     * Receives the outcome of a request for one of the groups below.
     */
    public interface IPermissionCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }

    /**
     * Taking a photo: the camera, and storage for the picture file.
     */
    public static String[] getCameraPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Recording a video: camera and microphone.
     */
    public static String[] getCameraAudioPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    public static String[] getStoragePermission() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] getAudioPermission() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }
}
