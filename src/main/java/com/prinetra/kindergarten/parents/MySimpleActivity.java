/*
 * Base screen without a presenter: onCreate sets the subclass's layout, binds annotated views,
 * then calls initViews, initData and initListener in that order, so each step can rely on the
 * views set up before it.
 */
package com.prinetra.kindergarten.parents;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 界面基类：设置布局、绑定控件，然后依次 initViews、initData、initListener
 */
public abstract class MySimpleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    public abstract void initData();

    protected abstract void initListener();
}
