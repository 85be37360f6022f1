package com.evtevia.okhttputils.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 添加cookie的接口
 */
public interface CookieStore {
    /**
     * 添加cookie
     *
     * @param uri     访问地址
     * @param cookies 当前地址的cookie
     */
    void add(HttpUrl uri, List<Cookie> cookies);

    /**
     * 获取地址下面的cookie
     *
     * @param uri 请求地址
     * @return 此地址下的cookie
     */
    List<Cookie> get(HttpUrl uri);

    /**
     * 获取这个存放cookie的list
     *
     * @return 全部cookie
     */
    List<Cookie> getCookies();

    /**
     * 移除这个地址下的cookie
     *
     * @param uri
     * @param cookie
     * @return
     */
    boolean remove(HttpUrl uri, Cookie cookie);

    /**
     * 一处全部的cookie
     *
     * @return
     */
    boolean removeAll();
}
