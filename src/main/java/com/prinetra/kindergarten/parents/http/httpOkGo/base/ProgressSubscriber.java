/*
 * Wraps an RxJava Observer in a progress dialog: the dialog is built in the constructor, shown on
 * subscription, and dismissed on completion or error. Subclasses receive values through _onNext
 * and every error as a BaseException through _onError. Errors that are neither BaseException nor
 * JSONException also show a network-error toast. The context is held weakly and cast to Activity
 * when showing or dismissing, so it should be an Activity.
 */
package com.prinetra.kindergarten.parents.http.httpOkGo.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.prinetra.baselibrary.utils.ToastUtils;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public abstract class ProgressSubscriber<T> implements Observer<T> {
    private boolean isCartoonDialog = false;
    private boolean canCancelDialog = true;
    private boolean showProgressDialog = true;
    private Dialog dialog;
    private WeakReference<Context> mWeakRefrence;
    private boolean mNetwork;


    public ProgressSubscriber(Context context) {
        mWeakRefrence = new WeakReference<>(context);
        // Records network availability once, at construction time. Nothing here checks it again
        // later.
        mNetwork = HttpFactory.isOpenNetwork(context);
        getProgressDialog(mWeakRefrence.get());
    }

    /**
     * Creates the dialog only once, and only for a non-null context, but reapplies canCancelDialog
     * on every call, so setCanCancelDialog takes effect only on the next call here.
     */
    public Dialog getProgressDialog(Context context) {
        if (context != null && dialog == null) {
            dialog = new ProgressExecutor.DefaultProgressDialog(context, canCancelDialog);
        }
        if (dialog != null) {
            dialog.setCancelable(canCancelDialog);
            dialog.setCanceledOnTouchOutside(canCancelDialog);
        }
        return dialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
        showProgressDialog();
    }

    public void showProgressDialog() {
        Context context = mWeakRefrence.get();
        // setShowProgressDialog(false) must be called before subscription to suppress the dialog.
        if (dialog != null && showProgressDialog) {
            if (dialog.isShowing()) return;
            if (context != null && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }


    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    protected abstract void _onNext(T t);

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing() && !((Activity) mWeakRefrence.get()).isFinishing()) {
            dialog.dismiss();
            // With the field cleared, a later showProgressDialog does nothing until
            // getProgressDialog builds a new dialog.
            dialog = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof BaseException) {
            _onError((BaseException) e);
        } else if (e instanceof JSONException) {
            // JSON parse failures get a fixed code and the message "JSON parse error".
            _onError(new BaseException("100003", "json解析错误"));
        } else {
            ToastUtils.showShortToast(R.string.network_error);
            _onError(new BaseException("100004", "网络错误"));
        }
        dismissProgressDialog();
    }

    protected abstract void _onError(BaseException e);

    protected boolean showErrorFromServer() {
        return false;
    }

    public void hideCaton() {
        setCartoonDialog(false);
    }

    public void setCartoonDialog(boolean isCartoonDialog) {
        this.isCartoonDialog = isCartoonDialog;
    }

    public Context getThisActivity() {
        return mWeakRefrence.get();
    }

    public boolean isShowProgressDialog() {
        return showProgressDialog;
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    public void setCanCancelDialog(boolean canCancelDialog) {
        this.canCancelDialog = canCancelDialog;
    }
}
