/*
 * Carries a request's settings until RequestCall asks for an okhttp Request. Subclasses supply the
 * body, may wrap it around the callback, and then set the method.
 */
package com.evtevia.okhttputils.request;

import com.evtevia.okhttputils.callback.Callback;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request to make: its url, params and headers, turned into an okhttp Request.
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    protected abstract RequestBody buildRequestBody();

    /**
     * The default hands the body back unchanged. Subclasses override it to observe the body as it
     * is written.
     */
    protected RequestBody wrapRequestBody(RequestBody body, Callback callback) {
        return body;
    }

    protected abstract Request buildRequest(Request.Builder builder, RequestBody body);

    /**
     * Only wraps this request; nothing is sent until execute is called on the result.
     */
    public RequestCall build() {
        return new RequestCall(this);
    }

    public int getId() {
        return id;
    }

    /**
     * The steps run in a fixed order: url, tag and headers; then the subclass body; then its
     * wrapper; and finally the method, which the subclass sets together with the body.
     */
    public Request generateRequest(Callback callback) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            builder.headers(Headers.of(headers));
        }
        return buildRequest(builder, wrapRequestBody(buildRequestBody(), callback));
    }
}
