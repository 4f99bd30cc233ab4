/*
 * The constructor chosen decides whether the bitmap or the path is set, and the other stays null,
 * so readers pick which one to use by fileType. fileType itself is never checked against the
 * constructor used.
 */
package com.zenbefen.android.factory.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * One tile of the editor's attachment grid: a video (0) or audio (1) shown by its bitmap, or a
 * picture (2) by its file path.
 */
public class UploadFilesBean {

    /**
     * A static list shared across the process, so tiles and their bitmaps stay referenced until
     * they are removed from it.
     */
    public static List<UploadFilesBean> uploadFilesList = new ArrayList<>();

    private int fileType;
    private Bitmap mediaBitmap;
    private String imgDrr;

    public UploadFilesBean(int fileType, Bitmap mediaBitmap) {
        this.fileType = fileType;
        this.mediaBitmap = mediaBitmap;
    }

    public UploadFilesBean(int fileType, String imgDrr) {
        this.fileType = fileType;
        this.imgDrr = imgDrr;
    }

    public int getFileType() {
        return fileType;
    }

    public Bitmap getMediaBitmap() {
        return mediaBitmap;
    }

    public String getImgDrr() {
        return imgDrr;
    }
}
