/*
 * Writes a Bitmap to a file as PNG through a shared instance.
 */
package com.pelbelia.common.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片
 */
public class BitmapUtil {

    private static final BitmapUtil sInstance = new BitmapUtil();

    public static BitmapUtil getInstance() {
        return sInstance;
    }

    /**
     * 以 png 存到文件，成功返回 true
     */
    public boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false when encoding fails; PNG is lossless, so the quality of 100
            // has no effect. Try-with-resources closes the stream, and a failure to open the file
            // is caught as an IOException.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            L.e("BitmapUtil", "saveBitmap: " + e);
            return false;
        }
    }
}
