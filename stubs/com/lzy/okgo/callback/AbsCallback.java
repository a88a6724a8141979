/*
 * Stands in for OkGo 3's base callback (com.lzy.okgo.callback.AbsCallback): empty onStart and
 * onFinish, and an onError that logs the failure; subclasses convert and handle onSuccess.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    @Override
    public void onFinish() {
    }
}
