/*
 * Issues a GET. Its params are merged into the url's query at construction, and it sends no body.
 */
package com.evtevia.okhttputils.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends OkHttpRequest {
    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
        if (params != null && !params.isEmpty()) {
            // HttpUrl.get throws IllegalArgumentException for a url it cannot parse.
            HttpUrl.Builder withQuery = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                withQuery.addQueryParameter(entry.getKey(), entry.getValue());
            }
            this.url = withQuery.build().toString();
        }
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody body) {
        return builder.get().build();
    }
}
