// Stand-in for the video player SDK (not served): its bitmap helper, writing a bitmap to a PNG file.
package com.aliyun.vodplayer.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Saves the bitmap as dir/name.png and returns the file, or null when it can not be written.
     */
    public static File bitmap2File(Bitmap bitmap, String name, String dir) {
        if (bitmap == null || name == null || dir == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name.endsWith(".png") ? name : name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
