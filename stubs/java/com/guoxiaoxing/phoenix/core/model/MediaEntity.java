// Replacement for the Phoenix media picker's MediaEntity (library not served): one picked file with its
// local path, and the path of an edited copy when there is one.
package com.guoxiaoxing.phoenix.core.model;

import android.text.TextUtils;

import java.io.Serializable;

public class MediaEntity implements Serializable {

    private String localPath;
    private String editPath;
    /**
     * Set by the builder, but no getter returns it here, unlike the library's getFileType().
     */
    private int fileType;

    public String getLocalPath() {
        return localPath;
    }

    public void setEditPath(String editPath) {
        this.editPath = editPath;
    }

    /**
     * The edited copy when there is one, else the picked file.
     */
    public String getFinalPath() {
        return TextUtils.isEmpty(editPath) ? localPath : editPath;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final MediaEntity entity = new MediaEntity();

        public Builder localPath(String localPath) {
            entity.localPath = localPath;
            return this;
        }

        /**
         * A MimeType kind, e.g. MimeType.ofImage().
         */
        public Builder fileType(int fileType) {
            entity.fileType = fileType;
            return this;
        }

        public MediaEntity build() {
            return entity;
        }
    }
}
