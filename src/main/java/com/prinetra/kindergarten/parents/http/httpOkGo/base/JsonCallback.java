package com.prinetra.kindergarten.parents.http.httpOkGo.base;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * OkGo callback that parses the reply into the type named by the anonymous subclass, as
 * OkRxJsonConvert does: a BaseBean whose code is not "200" fails with a BaseException.
 * afterConvertSuccess runs on the worker thread right after parsing.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T t = new OkRxJsonConvert<T>(type).convertResponse(response);
        afterConvertSuccess(t);
        return t;
    }

    public abstract void afterConvertSuccess(T t);

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
    }
}
