package com.evtevia.okhttputils.builder;

import java.util.TreeMap;

/**
 * 添加参数传递
 */
public interface HasParamsable {

    /**
     * 添加对应的key=value参数
     *
     * @param key
     * @param val
     * @return
     */
    OkHttpRequestBuilder addParams(String key, String val);

    /**
     * 添加对应的key=value参数
     *
     * @param params
     * @return
     */
    OkHttpRequestBuilder params(TreeMap<String, String> params);


}
