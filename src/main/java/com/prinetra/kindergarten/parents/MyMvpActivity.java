/*
 * Base MVP screen that runs a fixed start-up order in onCreate: status bar colour, layout, view
 * binding, presenter creation with this screen as its view, optional event bus registration, then
 * initViews, initData and initListener. onDestroy undoes the bus registration and closes the
 * loading dialog. It also offers a lazily built loading dialog, helpers that start screens with
 * extras copied into the Intent, and toasts.
 */
package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.baselibrary.base.BaseView;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

import org.simple.eventbus.EventBus;

/**
 * MVP 界面基类：设置布局、绑定控件、创建 presenter，然后依次 initViews、initData、initListener
 */
public abstract class MyMvpActivity<V extends BaseView, P extends BasePresent<V>> extends AppCompatActivity implements BaseView {
    protected P presenter;
    protected Activity activity;
    /**
     * Read once in onCreate; true unless a subclass turns it off before the base onCreate runs.
     */
    private boolean mInitStatusBar = true;
    /**
     * Created on the first showProgress and reused after that.
     */
    private ProgressExecutor.DefaultProgressDialog mProgressDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // setStatusBarColor exists from API 21 on, so older devices keep the default colour.
        if (mInitStatusBar && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        setContentView(getLayoutId());
        // Binding comes after setContentView so the annotated views can be found in the layout.
        ButterKnife.bind(this);
        presenter = initPresenter();
        // The presenter gets its view before initViews and initData, so those steps may already
        // call into it.
        presenter.view = (V) this;
        // haveBus is read again in onDestroy, so it should give the same answer both times for
        // register and unregister to pair.
        if (haveBus()) {
            EventBus.getDefault().register(this);
        }
        initViews(savedInstanceState);
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        if (haveBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Closes a still-open loading dialog before the window goes away.
        hideProgress();
        super.onDestroy();
    }

    public abstract P initPresenter();

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    public abstract void initData();

    protected abstract void initListener();

    /**
     * @return true to receive events of the event bus while the screen exists
     */
    protected boolean haveBus() {
        return false;
    }

    /**
     * Whether the status bar takes the app colour; call before super.onCreate.
     */
    protected void setInitStatusBar(boolean initStatusBar) {
        mInitStatusBar = initStatusBar;
    }

    /**
     * 数据为空时的界面，由子类显示自己的空视图
     */
    public void showNullLayout() {
    }

    /**
     * 数据加载成功时的界面，由子类显示自己的内容
     */
    public void showSuccessLayout() {
    }

    /**
     * 加载失败时的界面，由子类显示自己的错误视图
     */
    public void showErrorLayout() {
    }

    /**
     * 显示加载框
     */
    public void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressExecutor.DefaultProgressDialog(this, true);
        }
        // isShowing prevents a second show; isFinishing skips showing over a screen that is
        // already closing.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void gotoActivity(Class<?> cls, boolean finish) {
        gotoActivity(cls, finish, null);
    }

    public void gotoActivity(Class<?> cls, boolean finish, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        // finish runs after startActivity, so the new screen is already requested when this one
        // closes.
        if (finish) {
            finish();
        }
    }

    public void gotoActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Finishes once the work already posted to the main thread (such as a started screen) is done.
     */
    public void finishPost() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a string resource id rather than text.
     */
    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
