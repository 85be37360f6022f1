package com.evtevia.okhttputils.callback;

/**
 * 数据转化
 */
public interface IGenericsSerializator {
    /**
     * 数据转化为想要的type数据
     *
     * @param response data
     * @param classOfT  type
     * @param <T> type
     * @return data
     */
    <T> T transform(String response, Class<T> classOfT);
}
