/*
 * Measures and empties the app's internal and external cache directories: getTotalCacheSize adds
 * up both trees through the recursive sizeOf and formats the total, and clearAllCache empties both
 * through the recursive delete while keeping the two roots.
 */
package com.dradetix.baseproject.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存目录（内部与外部）的大小统计与清除
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) {
        double kb = (sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir())) / 1024.0;
        // Below 1024 KB the total prints as whole kilobytes, otherwise as megabytes with two
        // decimals; 3,145,728 bytes gives 3072 KB and prints 3.00mb.
        return kb < 1024 ? String.format(Locale.getDefault(), "%.0fkb", kb)
                : String.format(Locale.getDefault(), "%.2fmb", kb / 1024);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        long size = file.length();
        File[] children = file.listFiles();
        if (children != null) {
            // A non-null listing marks a directory, so its own length is replaced by the sum of
            // its children.
            size = 0;
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下的所有内容，目录本身保留
     */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first so that each directory is already empty when File.delete
            // runs on it.
            delete(child);
            child.delete();
        }
    }
}
