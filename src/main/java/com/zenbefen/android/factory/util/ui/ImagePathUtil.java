/*
 * Resolves a Uri returned by a picker into a filesystem path. getPath branches on the kind of Uri:
 * document Uris by provider authority, then plain content Uris, then file Uris. Every content
 * query goes through getDataColumn, which reads the media DATA column of the first row. As a side
 * effect getPath stores the media row id in the static selectionId, so getSelectionId reflects
 * only the most recent call and is shared by all callers.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Turns a picked picture, video or audio Uri into a file path.
 */
public class ImagePathUtil {

    /**
     * The media row id found by the last getPath call for a media document, "" otherwise.
     */
    private static String selectionId = "";

    public static String getSelectionId() {
        return selectionId;
    }

    /**
     * The file path behind uri: document Uris of the storage, downloads and media providers,
     * content Uris of the media store and file Uris. Null when it cannot be found.
     */
    public static String getPath(Context context, Uri uri) {
        // Cleared first so that every return path except the media-document one leaves the id
        // empty.
        selectionId = "";
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids here look like "primary:DCIM/a.jpg", which gives the external storage
                // directory + "/DCIM/a.jpg"; any other volume falls through to the final null.
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already carries the path: "raw:/storage/x.pdf" yields
                // "/storage/x.pdf".
                if (docId.startsWith("raw:")) {
                    return docId.substring("raw:".length());
                }
                // Any other id must be a numeric row id; a non-numeric one makes parseLong throw,
                // and the method returns null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Ids look like "image:42": the part before the colon picks the media table and
                // the part after is the row id.
                String[] split = docId.split(":");
                if (split.length < 2) {
                    return null;
                }
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) {
                    return null;
                }
                // Set before the query, so selectionId keeps the id even when the query then finds
                // no path.
                selectionId = split[1];
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        // A content Uri that is not a document Uri is queried directly for its DATA column.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Queries only the DATA column and returns its value from the first row. Returns null when
     * there is no cursor, no row or an empty value, and on any exception, including a missing
     * column reported by getColumnIndexOrThrow. The finally block closes the cursor on every path,
     * including the early returns.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                return TextUtils.isEmpty(path) ? null : path;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
