/*
 * Keeps the application context after init and reads the app's version and the screen's size.
 */
package com.evtevia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class AppUtils {
    /**
     * Stays null until init is called.
     */
    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context rather than the given one, so no Activity is held.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Falls back to 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Falls back to "" when the package lookup fails.
        return info == null ? "" : info.versionName;
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenDispaly(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The values follow the display's current orientation.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
