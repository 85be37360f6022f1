package com.evtevia.utils;

import android.os.SystemClock;

public final class TimeUtils {
    private static long lastClickTime;

    private TimeUtils() {
    }

    /** Whether this call comes within a second of the last one that was let through. */
    public static synchronized boolean isFastDoubleClick() {
        // elapsedRealtime does not move when the wall clock is set, so the one-second window
        // holds.
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
