package com.evtevia.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What a request reports; every method runs on the main thread but parseNetworkResponse, which
 * reads the body on the network thread.
 */
public abstract class Callback<T> {
    public void onBefore(Request request, int id) {
    }

    /**
     * Runs after onResponse or onError, whichever came.
     */
    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    /**
     * An exception thrown here reaches onError instead of onResponse.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
