/*
 * Wraps one private preferences file behind a stateless singleton; writes go through apply() and
 * reads fall back to the caller's default.
 */
package com.evtevia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences(). Each put is applied at once; the editor it returns may still be committed.
 */
public class SharedPreferencesUtil {
    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    /**
     * Looked up on every call rather than cached, so the static instance is created without
     * touching the app context.
     */
    private SharedPreferences preferences() {
        return AppUtils.getAppContext().getSharedPreferences("leopardvideo", Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences().edit().putBoolean(key, value);
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // following get already sees the new value.
        editor.apply();
        return editor;
    }

    public SharedPreferences.Editor putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences().edit().putInt(key, value);
        editor.apply();
        return editor;
    }

    /**
     * Returns defValue when the key is missing; a key stored with another type throws
     * ClassCastException.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }
}
