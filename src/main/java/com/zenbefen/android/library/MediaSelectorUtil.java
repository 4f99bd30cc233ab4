/*
 * Starts gallery and camera picks for an activity and turns their results into MediaEntity lists
 * or a file URI. Build an instance with Builder, call a pick method, then pass the result Intent
 * from onActivityResult to the static getResult, or call handleTakeResult on the same instance.
 * The pick methods store the earlier selection, the limit and the camera file in static fields, so
 * getResult can read them without the instance. Only one pick should be open at a time, since a
 * new pick replaces them.
 */
package com.zenbefen.android.library;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures and videos through the system's gallery and camera. The results come back to the
 * activity's onActivityResult: 76 a camera photo (handleTakeResult), 77 gallery pictures and 78 a
 * gallery video (getResult).
 */
public class MediaSelectorUtil {

    public static final int REQUEST_TAKE_PHOTO = 76;
    public static final int REQUEST_PICK_PHOTO = 77;
    public static final int REQUEST_PICK_VIDEO = 78;

    // The pictures already chosen when the last multiple pick opened, and its limit: getResult
    // returns them followed by the new ones, so callers get the whole selection.
    private static List<MediaEntity> preselected = new ArrayList<>();
    private static int maxCount = Integer.MAX_VALUE;
    // The file the camera offered by the last multiple pick writes to.
    private static Uri cameraUri;

    private final Activity activity;
    /**
     * Per instance: handleTakeResult must be called on the instance that opened the camera.
     */
    private Uri takeUri;

    private MediaSelectorUtil(Activity activity) {
        this.activity = activity;
    }

    public static class Builder {

        private Activity activity;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public MediaSelectorUtil build() {
            return new MediaSelectorUtil(activity);
        }
    }

    /**
     * Up to max pictures in all, selected being those already chosen; with enableCamera the camera
     * is offered beside the gallery.
     */
    public void pickMultiplePhoto(int max, List<MediaEntity> selected, boolean enableCamera) {
        // A copy, so later changes to the caller's list do not change what getResult returns.
        preselected = selected == null ? new ArrayList<MediaEntity>() : new ArrayList<>(selected);
        maxCount = max;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Multiple selection only when more than one slot is left, e.g. max 9 with 8 already
        // chosen leaves 1 and allows one picture.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max - preselected.size() > 1);
        // Cleared so a camera file from an earlier pick is never read for this one.
        cameraUri = null;
        if (enableCamera) {
            File dir = new File(StorageUtils.getPath(activity));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            cameraUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // A chooser wrapping the gallery, with the camera offered as an extra choice.
            intent = Intent.createChooser(intent, null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    public void pickOnePhtot() {
        preselected = new ArrayList<>();
        maxCount = 1;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    public void pickOneVideo() {
        preselected = new ArrayList<>();
        maxCount = 1;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        activity.startActivityForResult(intent, REQUEST_PICK_VIDEO);
    }

    /**
     * Opens the camera writing to a new file in the app's storage; handleTakeResult gives it.
     */
    public void takePhotoWithSyetemCamera(Context context) {
        File dir = new File(StorageUtils.getPath(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        takeUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takeUri);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * The file of the last camera photo, null when no photo was taken.
     */
    public Uri handleTakeResult() {
        // Null when no camera was opened or the file was never written, e.g. the user backed out.
        if (takeUri == null || !new File(takeUri.getPath()).exists()) {
            return null;
        }
        return takeUri;
    }

    /**
     * The files of a gallery result, after those already chosen; at most the pick's limit.
     */
    public static List<MediaEntity> getResult(Intent data) {
        List<MediaEntity> result = new ArrayList<>(preselected);
        Uri camera = cameraUri;
        // Read once and cleared, so a later result cannot pick up the same camera file again.
        cameraUri = null;
        // A photo taken from the chooser wins over the Intent's data, but only when there is still
        // room under the limit.
        if (camera != null && new File(camera.getPath()).exists() && result.size() < maxCount) {
            result.add(MediaEntity.newBuilder().localPath(camera.getPath()).build());
            return result;
        }
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // Multiple picks come as ClipData; a single pick may come only as getData.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // Stops at the limit, e.g. max 9 with 7 already chosen keeps 2 new pictures and drops
            // the rest.
            if (result.size() >= maxCount) {
                break;
            }
            // file URIs already hold a path; other URIs, such as content ones, are resolved by
            // ImagePathUtil.
            String path = "file".equals(uri.getScheme()) ? uri.getPath()
                    : ImagePathUtil.getPath(BaseApplication.getInstance(), uri);
            // URIs that give no path are skipped, not added as empty entries.
            if (!TextUtils.isEmpty(path)) {
                result.add(MediaEntity.newBuilder().localPath(path).build());
            }
        }
        return result;
    }
}
