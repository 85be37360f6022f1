/*
 * Gives access to the CookieStore an implementation keeps, for reading or clearing its cookies.
 */
package com.evtevia.okhttputils.cookie.store;

public interface HasCookieStore {
    /**
     * 设置cookie存放的list
     *
     * @return
     */
    CookieStore getCookieStore();
}
