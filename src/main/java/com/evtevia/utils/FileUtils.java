/*
 * Measures and clears the internal and external cache folders. It recurses through them and
 * formats the total size with a binary unit.
 */
package com.evtevia.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its size (internal plus external cache folders) and clearing it.
 */
public class FileUtils {

    public static String getTotalCacheSize(Context context) {
        // A null external cache folder simply counts as 0 bytes.
        return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    public static boolean clearAllCache(Context context) {
        // The non-short-circuit & clears the external folder even when clearing the internal one
        // fails.
        return deleteDir(context.getCacheDir()) & deleteDir(context.getExternalCacheDir());
    }

    /** Deletes the file or folder with all it holds; a missing one counts as deleted. */
    public static boolean deleteDir(File dir) {
        // getExternalCacheDir can return null, for example when external storage is not available.
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Stops at the first child that cannot be deleted; the folder itself is then kept.
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        // Removes the folder itself too, so clearing the cache also deletes the cache folders.
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // A null result means a plain file, or a folder that cannot be listed; that entry counts
        // its own length.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** Like "0.00B", "12.50KB", "3.20MB". */
    private static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 while it can, but never goes beyond GB. For example, 12800 bytes gives
        // "12.50KB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot on every device.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
