package com.prinetra.kindergarten.parents.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.http.httpModel.HttpSet;
import com.prinetra.kindergarten.parents.http.httpOkGo.HttpModelCallback;
import com.prinetra.kindergarten.parents.listener.LoginCallBackListener;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs execute() on a worker thread, then doResult (or doException) on the main thread, with a
 * progress dialog over the activity in between unless setShowProgressDialog(false).
 */
public abstract class ProgressExecutor<T> {
    private static final String TAG = "ProgressExecutor";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private boolean showProgressDialog = true;
    private Dialog dialog;

    public ProgressExecutor(Context context) {
        this.context = context;
    }

    public abstract T execute() throws Exception;

    public abstract void doResult(T result);

    /** A network failure is toasted; any failure is logged. */
    public void doException(Exception ex) {
        DialogUtils.showLog(TAG, "doException:" + ex);
        if (ex instanceof IOException && context != null) {
            DialogUtils.showShortToast(context, R.string.network_error);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    public void start() {
        if (showProgressDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new DefaultProgressDialog(context, true);
            dialog.show();
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = execute();
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            doResult(result);
                        }
                    });
                } catch (final Exception ex) {
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            doException(ex);
                        }
                    });
                }
            }
        });
    }

    private void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * A message from execute() about the call: "9001" (the server's session is gone) signs in
     * again with the stored phone and password, before this call's result is handed on.
     */
    public void sendProcessMessage(String what, Object obj) {
        if ("9001".equals(what)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                WORKERS.execute(new Runnable() {
                    @Override
                    public void run() {
                        HttpSet.loginSyn();
                    }
                });
            } else {
                HttpSet.loginSyn();
            }
        }
    }

    /** Reloads the children, the account and the config (HttpSet.getChildInfo). */
    public static void getChildInfo(Context context, final LoginCallBackListener listener) {
        HttpSet.getChildInfo(context, new HttpModelCallback.HttpModelGsonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                listener.onSuccess(true);
            }

            @Override
            public void onFail(Throwable error) {
                listener.onFail(error.getMessage());
            }
        });
    }

    /** The parent's account (nickname, head, uid) comes with the children's reply, so this reloads it. */
    public static void getUserInfo(Context context, LoginCallBackListener listener) {
        getChildInfo(context, listener);
    }

    /** The progress dialog of these calls and of ProgressSubscriber. */
    public static class DefaultProgressDialog extends com.prinetra.kindergarten.parents.view.DefaultProgressDialog {
        public DefaultProgressDialog(Context context, boolean cancelable) {
            super(context);
            setCancelable(cancelable);
            setCanceledOnTouchOutside(cancelable);
        }
    }
}
