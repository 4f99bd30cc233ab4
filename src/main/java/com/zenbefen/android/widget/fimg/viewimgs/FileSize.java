/*
 * Measures the size of a file, or the summed sizes of all files under a folder, and converts the
 * bytes into the unit the caller picks.
 */
package com.zenbefen.android.widget.fimg.viewimgs;

import java.io.File;

/**
 * Size of a file or of a folder with everything in it.
 */
public class FileSize {

    /**
     * Unit codes for sizeType; any other value gives bytes.
     */
    private static final int SIZETYPE_B = 1;
    private static final int SIZETYPE_KB = 2;
    private static final int SIZETYPE_MB = 3;
    private static final int SIZETYPE_GB = 4;

    /**
     * Size of the path in the unit sizeType (1 B, 2 KB, 3 MB, 4 GB); a missing path is 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        if (filePath == null) {
            return 0;
        }
        File file = new File(filePath);
        // A missing path is not a directory, and File.length gives 0 for it, hence the 0.
        long size = file.isDirectory() ? getFolderSize(file) : file.length();
        return formatSize(size, sizeType);
    }

    private static long getFolderSize(File folder) {
        long size = 0;
        // listFiles returns null for an unreadable folder, which then counts as 0.
        File[] children = folder.listFiles();
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            // Only file lengths are added up; a folder's own entry adds nothing.
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    private static double formatSize(long size, int sizeType) {
        switch (sizeType) {
            case SIZETYPE_KB:
                // Binary units: e.g. 1,572,864 bytes with sizeType 3 gives 1572864 / 1048576 =
                // 1.5.
                return size / 1024.0;
            case SIZETYPE_MB:
                return size / (1024.0 * 1024);
            case SIZETYPE_GB:
                return size / (1024.0 * 1024 * 1024);
            default:
                return size;
        }
    }
}
