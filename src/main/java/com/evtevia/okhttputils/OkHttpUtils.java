/*
 * Holds one shared OkHttpClient and a main-thread Handler behind a lazily created singleton. The
 * static get and post return a fresh builder on each call, and the request classes later use the
 * singleton for the client and for main-thread delivery.
 */
package com.evtevia.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.evtevia.okhttputils.builder.GetBuilder;
import com.evtevia.okhttputils.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry of the request builders. Every callback is delivered on the main thread.
 */
public class OkHttpUtils {
    /**
     * Created on the first getInstance call. The method is synchronized, so two threads can never
     * create two instances.
     */
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, which works whichever thread builds the instance.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /**
     * Always posts, even when already on the main thread, so the runnable runs later and never
     * inline.
     */
    public void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
