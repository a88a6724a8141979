/*
 * Stands in for OkGo 3's cookie store interface (com.lzy.okgo.cookie.store.CookieStore):
 * the cookies that OkGo's cookie jar keeps.
 */
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The unexpired cookies that match this URL. */
    List<Cookie> loadCookie(HttpUrl url);

    /** Every unexpired cookie kept, of all hosts. */
    List<Cookie> getAllCookie();
}
