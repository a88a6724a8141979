/*
 * Base fragment that defers data loading until its view exists and it is visible. onCreateView
 * inflates and binds the layout, marks the view created and calls initViews; load then runs
 * lazyLoad and initListener once per view, tried from onActivityCreated and again whenever the
 * fragment is unhidden. onDestroyView clears both flags, so a recreated view loads again. Event
 * bus registration, when haveBus says so, spans onCreate to onDestroy.
 */
package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import org.simple.eventbus.EventBus;

/**
 * 标签页基类：创建视图时绑定控件并 initViews；第一次显示时 lazyLoad，然后 initListener
 */
public abstract class MySimpleFragment extends Fragment {
    protected Activity mActivity;
    /** 视图已创建 */
    protected boolean mIsCreateView;
    /**
     * Set by load once lazyLoad has run for the current view; reset in onDestroyView.
     */
    private boolean mIsLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (haveBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getCreateViewLayoutId(), container, false);
        ButterKnife.bind(this, view);
        mIsCreateView = true;
        initViews(savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment added while hidden skips load in onActivityCreated and loads here when first
        // shown.
        if (!hidden) {
            load();
        }
    }

    /**
     * lazyLoad and initListener run once per view, when it is first shown.
     */
    private void load() {
        // All three checks are needed: without a view there is nothing to fill, once loaded the
        // work is done, and while hidden it waits for onHiddenChanged.
        if (mIsCreateView && !mIsLoaded && !isHidden()) {
            mIsLoaded = true;
            lazyLoad();
            initListener();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsCreateView = false;
        mIsLoaded = false;
    }

    @Override
    public void onDestroy() {
        if (haveBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public abstract int getCreateViewLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void lazyLoad();

    protected abstract void initListener();

    /**
     * @return true to receive events of the event bus while the fragment exists
     */
    protected boolean haveBus() {
        return false;
    }
}
