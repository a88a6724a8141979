/*
 * MVP base for fragments: after the base onCreate it asks the subclass for a presenter and gives
 * the presenter this fragment as its view, so presenter is set from onCreate on; toasts use the
 * host activity.
 */
package com.prinetra.kindergarten.parents;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.baselibrary.base.BaseView;

/**
 * MVP 标签页基类：在 MySimpleFragment 之上创建 presenter 并把自己交给它
 */
public abstract class MyFragment<V extends BaseView, P extends BasePresent<V>> extends MySimpleFragment implements BaseView {
    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        presenter.view = (V) this;
    }

    protected abstract P initPresenter();

    @Override
    public void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
