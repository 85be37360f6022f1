/*
 * Reads and writes one int in a named private SharedPreferences file. A missing key reads as 0,
 * and putInt commits synchronously and returns whether the write succeeded.
 */
package com.xxx.leopardvideo.ui.home.activity.MainActivlty.util;

import android.content.Context;

public class PrefsUtil {
    public static int getInt(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static boolean putInt(Context context, String file, String key, int value) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
}
