package com.zenbefen.android.factory.videocache;

/**
 * Download manager of cached videos.
 */
public class DownloadManager {
}
