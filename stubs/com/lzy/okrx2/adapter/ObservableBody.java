/*
 * Stands in for okrx2's ObservableBody (com.lzy.okrx2.adapter.ObservableBody), OkGo's RxJava 2
 * adapter: an Observable that, when subscribed, makes the call on the subscribing thread and
 * emits the converted body (or the error).
 */
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.request.base.Request;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {
    @Override
    public Observable<T> adapt(final Request<T, ? extends Request> request) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                try {
                    return request.executeConverted();
                } catch (Exception | Error e) {
                    throw e;
                } catch (Throwable t) {
                    throw new Exception(t);
                }
            }
        });
    }
}
