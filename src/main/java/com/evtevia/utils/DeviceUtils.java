/*
 * Reports whether the device runs API level 16 (Jelly Bean) or newer.
 */
package com.evtevia.utils;

import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
