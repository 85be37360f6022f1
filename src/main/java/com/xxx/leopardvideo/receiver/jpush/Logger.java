package com.xxx.leopardvideo.receiver.jpush;

import android.util.Log;

/**
 * Log lines of the push receiver, under the tag "JIGUANG".
 */
class Logger {
    private static final String TAG = "JIGUANG";

    static void d(String msg, String extra) {
        // msg and extra are joined with nothing between them; a null extra prints as "null".
        Log.d(TAG, msg + extra);
    }

    static void i(String msg, String extra) {
        Log.i(TAG, msg + extra);
    }

    static void w(String msg, String extra) {
        Log.w(TAG, msg + extra);
    }

    static void e(String msg, String extra) {
        Log.e(TAG, msg + extra);
    }
}
