/*
 * Callbacks of an image load: the loaded resource on success, or a call without details on
 * failure.
 */
package com.zenbefen.android.inter;

/**
 * Result of an image load: the loaded resource (a Bitmap) or a failure.
 */
public interface LoadingImageListener {

    <T> void onResourceReady(T resource);

    void onLoadFailed();
}
