/*
 * Stands in for OkGo 3's base request (com.lzy.okgo.request.base.Request): a URL with ordered
 * parameters, a tag and a converter, self-typed so that params(..) returns the concrete request.
 * execute(Callback) enqueues the call on the shared OkHttpClient, converts on OkHttp's worker
 * thread and answers on the main thread; execute() is the synchronous raw call; adapt(..) hands
 * the request to a CallAdapter (okrx2's ObservableBody).
 */
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected Converter<T> converter;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                this.params.put(e.getKey(), e.getValue());
            }
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, int value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    /** The OkHttp request: the method, the URL and the parameters. */
    protected abstract okhttp3.Request generateRequest();

    public Call getRawCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
    }

    /** The synchronous raw call. */
    public okhttp3.Response execute() throws IOException {
        return getRawCall().execute();
    }

    /** The synchronous call, converted by this request's converter (for call adapters). */
    public T executeConverted() throws Throwable {
        if (converter == null) throw new IllegalStateException("no converter for " + url);
        okhttp3.Response response = execute();
        checkStatus(response);
        return converter.convertResponse(response);
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    /** Enqueues the call; the callback converts the response and hears the result on the main thread. */
    public void execute(final Callback<T> callback) {
        converter = callback;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        getRawCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    checkStatus(response);
                    result = Response.success(callback.convertResponse(response));
                } catch (Throwable t) {
                    result = Response.error(t);
                }
                deliver(callback, result);
            }
        });
    }

    private static void checkStatus(okhttp3.Response response) throws IOException {
        if (response.code() == 404 || response.code() >= 500) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
    }

    private void deliver(final Callback<T> callback, final Response<T> result) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccessful()) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish();
            }
        });
    }

    private static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            OkGo.getInstance().getDelivery().post(r);
        }
    }
}
