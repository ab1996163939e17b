/*
 * Writes a bitmap as a JPEG file at quality 80 and returns it, or null when the bitmap is null.
 */
package com.dradetix.baseproject.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 将图片压缩为 jpg 保存到 dir/name，bitmap 为空时返回 null
     */
    public static File saveBitmapToFile(Bitmap bitmap, String dir, String name) throws IOException {
        if (bitmap == null) {
            return null;
        }
        // An existing file with this name is overwritten.
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }
}
