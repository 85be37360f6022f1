package com.evtevia.okhttputils.builder;

import com.evtevia.okhttputils.request.RequestCall;

import java.util.Map;
import java.util.TreeMap;

/**
 * Common state of a request: url, tag, params, headers and id.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    /**
     * A TreeMap, so params are sent ordered by key whatever order they were added in.
     */
    protected TreeMap<String, String> params;
    protected int id;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    /**
     * The params as they are sent; the builder itself, to go on with the chain.
     */
    public T getParams() {
        if (params == null) {
            params = new TreeMap<>();
        }
        return (T) this;
    }

    /**
     * Replaces any params added before; later addParams calls write into this same map.
     */
    public T params(TreeMap<String, String> params) {
        this.params = params;
        return (T) this;
    }

    /**
     * A repeated key keeps only its last value.
     */
    public T addParams(String key, String val) {
        getParams();
        params.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
