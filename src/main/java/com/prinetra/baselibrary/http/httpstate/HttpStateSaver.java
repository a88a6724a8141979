package com.prinetra.baselibrary.http.httpstate;

import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the result of one request per key for views that are reused (list rows): work(key, worker)
 * hands a kept result straight to the worker, or lets the worker start the request once; the answer
 * (result) goes to the worker bound to that key at that time and is kept for the next work(key).
 *
 * @param <K> key of a request
 * @param <R> its result
 * @param <W> the worker (a row) that requests and shows a result
 */
public class HttpStateSaver<K, R, W extends HttpStateSaver.HttpWork<R>> {

    private final FragmentActivity activity;
    private final Map<K, R> results = new HashMap<>();
    private final Set<K> working = new HashSet<>();
    private final Map<K, W> workers = new HashMap<>();

    public HttpStateSaver(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Binds the worker to the key (and off any key it had before): shows the kept result, or starts
     * the request unless one for this key is under way.
     */
    public void work(K key, W worker) {
        workers.values().remove(worker);
        workers.put(key, worker);
        R result = results.get(key);
        if (result != null) {
            worker.result(result);
        } else if (working.add(key)) {
            worker.work();
        }
    }

    /**
     * The answer for the key: kept, and shown by the worker bound to the key.
     */
    public void result(K key, R result) {
        working.remove(key);
        results.put(key, result);
        W worker = workers.get(key);
        if (worker != null && result != null && !activity.isFinishing()) {
            worker.result(result);
        }
    }

    /**
     * The request for the key failed: the next work(key) asks again.
     */
    public void error(K key) {
        working.remove(key);
    }

    /**
     * Replaces the kept result of the key; null drops it, so the next work(key) asks again.
     */
    public void updateResult(K key, R result) {
        if (result == null) {
            results.remove(key);
        } else {
            results.put(key, result);
        }
    }

    public void cleanAllResult() {
        results.clear();
    }

    /**
     * A worker: starts the request of its key, shows a result.
     */
    public interface HttpWork<R> {
        void work();

        void result(R result);
    }
}
