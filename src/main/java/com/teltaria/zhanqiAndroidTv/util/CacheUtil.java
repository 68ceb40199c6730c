/*
 * Measures and empties the app's internal cache directory, plus the external one when external
 * storage is mounted, and turns a byte total into short text with a unit.
 */
package com.teltaria.zhanqiAndroidTv.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存工具类
 */

public class CacheUtil {
    public static String getCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        deleteFile(context.getCacheDir(), false);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFile(context.getExternalCacheDir(), false);
        }
    }

    /**
     * Deletes children depth-first and stops at the first entry that cannot be removed, returning
     * false. With deleteSelf false the directory itself is kept, which is how clearCache empties
     * the cache roots without removing them.
     */
    private static boolean deleteFile(File file, boolean deleteSelf) {
        if (file == null) {
            return false;
        } else if (file.isDirectory()) {
            for (String childName : file.list()) {
                File child = new File(file, childName);
                boolean success = deleteFile(child, true);
                if (!success) {
                    return false;
                }
            }
        }
        return !deleteSelf || file.delete();
    }

    /**
     * 获取文件大小。
     */
    private static long getFolderSize(File file) {
        long size = 0;
        // A null file or a failed listing counts as 0 bytes; only file lengths are summed, not
        // directory entries.
        File[] fileList = file == null ? null : file.listFiles();
        if (fileList == null) {
            return size;
        }
        for (File child : fileList) {
            if (child.isDirectory()) {
                size += getFolderSize(child);
            } else {
                size += child.length();
            }
        }
        return size;
    }

    /**
     * 进行文件大小单位的转换。
     */
    private static String formatSize(long size) {
        // Each step divides by 1024 and prints the value times 1024 in the smaller unit. For
        // example, 5,242,880 bytes give 5120 KB, then 5 MB, then about 0.005 GB, which is below 1,
        // so the text is 5.00MB. Under 1024 bytes the result is 0KB.
        double fileS = size / 1024.0f;
        if (fileS < 1) {
            return "0KB";
        }
        String fileSizeStr;
        fileS /= 1024;
        if (fileS < 1) {
            fileSizeStr = String.format(Locale.getDefault(), "%.2fKB", fileS * 1024);
        } else if ((fileS /= 1024) < 1) {
            fileSizeStr = String.format(Locale.getDefault(), "%.2fMB", fileS * 1024);
        } else if ((fileS /= 1024) < 1) {
            fileSizeStr = String.format(Locale.getDefault(), "%.2fGB", fileS * 1024);
        } else {
            fileSizeStr = String.format(Locale.getDefault(), "%.2fTB", fileS);
        }
        return fileSizeStr;
    }
}
