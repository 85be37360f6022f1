/*
 * Sends a request with any HTTP method. An explicit body is used first; otherwise a text content
 * becomes a plain-text UTF-8 body.
 */
package com.evtevia.okhttputils.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request with any method (HEAD, PUT, DELETE, PATCH), with a body or a text content.
 */
public class OtherRequest extends OkHttpRequest {
    private final RequestBody requestBody;
    private final String content;
    private final String method;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // When both are null, the body is null. That is fine for HEAD or DELETE, but okhttp's
        // method() rejects it for methods that need a body, such as PUT.
        if (requestBody == null && content != null) {
            return RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        return requestBody;
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody body) {
        // okhttp checks here whether the method and the body agree.
        return builder.method(method, body).build();
    }
}
