/*
 * Reads asset text, deletes files and folders recursively, and writes bitmaps as JPEG files.
 * readAssetFile swallows read errors and returns an empty string, while savBitmap lets its errors
 * reach the caller.
 */
package com.zenbefen.android.util.file;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers: assets, deleting and saving pictures.
 */
public class FileHelper {

    /**
     * The text of an asset file (UTF-8); empty when the asset can't be read.
     */
    public static String readAssetFile(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            // Collecting the whole asset before decoding keeps a multi-byte UTF-8 character intact
            // when it is split across two 8 KB reads.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on success and on failure alike.
            closeQuietly(in);
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // A folder can only be deleted once it is empty, so its children go first, depth
            // first; listFiles returns null on an I/O error, and then only the delete is tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // The result covers only this file or folder; a child that could not be deleted keeps its
        // folder in place and makes the result false.
        return file.delete();
    }

    /**
     * Saves the bitmap as a JPEG named fileName in the folder dirPath, creating the folder.
     */
    public static File savBitmap(Bitmap bitmap, String fileName, String dirPath) throws IOException {
        File dir = new File(dirPath);
        // Only a missing folder that can't be created throws; an existing folder is reused.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dirPath);
        }
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality is 90 of 100; the stream is closed in finally, so the descriptor is released
            // even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
        // An existing file of the same name is overwritten, because FileOutputStream truncates it.
        return file;
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing left to read
            }
        }
    }
}
