/*
 * Extends JsonCallback to show a progress dialog between onStart and onFinish and to toast
 * failures. The dialog exists only when showDialog is true and the context is an Activity. The
 * Activity casts in onStart and onFinish are therefore reached only when a dialog was built. On
 * error, an IOException always toasts network_error. A BaseException is toasted only when a
 * subclass makes showErrorFromServer return true. Any other exception shows nothing here.
 */
package com.prinetra.kindergarten.parents.http.httpOkGo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.JsonCallback;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

import java.io.IOException;

/**
 * JsonCallback that shows a progress dialog while the call runs (unless showDialog is false).
 * On error it toasts a network failure, and the server's message when showErrorFromServer().
 */
public abstract class JsonDialogCallback<T> extends JsonCallback<T> {
    private final Context context;
    private Dialog dialog;

    public JsonDialogCallback(Context context) {
        this(context, true);
    }

    public JsonDialogCallback(Context context, boolean showDialog) {
        this.context = context;
        // A non-Activity context leaves dialog null, which turns off both the show and the dismiss
        // below.
        if (showDialog && context instanceof Activity) {
            dialog = new ProgressExecutor.DefaultProgressDialog(context, true);
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // The dialog is not shown on a finishing activity, because attaching a window to it can
        // throw a BadTokenException.
        if (dialog != null && !dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * Empty by default, so subclasses need only the success and error handlers. It runs on the
     * worker thread right after parsing.
     */
    @Override
    public void afterConvertSuccess(T t) {
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        Throwable e = response.getException();
        if (e instanceof BaseException) {
            if (showErrorFromServer()) {
                DialogUtils.showShortToast(context, ((BaseException) e).getDisplayMessage());
            }
        } else if (e instanceof IOException) {
            DialogUtils.showShortToast(context, R.string.network_error);
        }
    }

    /**
     * Defaults to false, so server messages are not toasted here. The pay presenters toast them
     * themselves in their onError.
     */
    protected boolean showErrorFromServer() {
        return false;
    }
}
