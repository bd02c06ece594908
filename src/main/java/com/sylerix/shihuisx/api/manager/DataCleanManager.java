/*
 * Measures and empties the app's internal and external cache directories, recursing through the
 * subfolders of both.
 */
package com.sylerix.shihuisx.api.manager;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清除（内部缓存目录和外部缓存目录）
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when shared storage is unavailable; getFolderSize
        // counts that as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    //只清空目录里的内容，目录本身保留
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Children are emptied before delete is called, since File.delete removes a directory only
        // when it is empty; a failed delete is ignored.
        for (File f : files) {
            if (f.isDirectory()) {
                deleteDir(f);
            }
            f.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or missing permission, and that case counts as an
        // empty folder.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int i = 0;
        // Divides by 1024 until the value is under 1024 or GB is reached: 1536 gives "1.5KB",
        // 5000000 gives "4.8MB", and anything larger stays in GB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Locale.US fixes the decimal mark to a dot whatever the device language.
        return String.format(Locale.US, "%.1f%s", value, units[i]);
    }
}
