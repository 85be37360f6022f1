/*
 * Sends one OkHttpRequest asynchronously and routes every outcome to a Callback. onBefore runs on
 * the main thread first; the network callback then parses the body on okhttp's thread and posts
 * either onResponse or onError, each followed by onAfter. Timeouts set before execute apply only
 * to this call.
 */
package com.evtevia.okhttputils.request;

import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs a request asynchronously; before, progress, result and after reach the callback on the
 * main thread.
 */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    /**
     * Timeouts are in milliseconds. A value of 0 or less leaves the shared client's own timeout in
     * place.
     */
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final int id = okHttpRequest.getId();
        // The callback is passed along so that a multipart post can report its upload progress.
        final Request request = okHttpRequest.generateRequest(callback);
        // A per-call client derived from the shared one, so the timeouts set here do not change
        // other requests.
        OkHttpClient.Builder client = utils.getOkHttpClient().newBuilder();
        if (connTimeOut > 0) client.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        if (readTimeOut > 0) client.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        if (writeTimeOut > 0) client.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        final Call call = client.build().newCall(request);
        // The call starts only after onBefore has run, so whatever onBefore posts to the main
        // thread runs before the answer arrives.
        final okhttp3.Callback network = new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverError(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // Only statuses 200 to 299 go on. A 404, for example, becomes an IOException
                    // ending in ": 404" and reaches onError.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    // Parsing runs here, on the network thread. Only the finished result is
                    // carried to the main thread.
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    // Network failures, bad statuses and parse exceptions all arrive at the same
                    // onError path.
                    deliverError(call, e);
                } finally {
                    // Closes the response on every path, once parsing has read from the body or
                    // has failed.
                    response.close();
                }
            }

            // Sends onError and then onAfter to the main thread, in that order.
            private void deliverError(final Call call, final Exception e) {
                utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                        callback.onAfter(id);
                    }
                });
            }
        };
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
                call.enqueue(network);
            }
        });
    }
}
