/*
 * Stands in for OkGo 3's converter (com.lzy.okgo.convert.Converter): turns the OkHttp response
 * into the value a request is typed with. Runs on a worker thread.
 */
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {
    T convertResponse(Response response) throws Throwable;
}
