/*
 * Builds a GET request, with its params appended to the url as query parameters.
 */
package com.evtevia.okhttputils.builder;

import com.evtevia.okhttputils.request.GetRequest;
import com.evtevia.okhttputils.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {
    @Override
    public RequestCall build() {
        return new GetRequest(url, tag, params, headers, id).build();
    }
}
