/*
 * Looks up, in the inflated layout, each view that HwkRecordActivity uses, and stores it in the
 * activity's package-visible fields. It clears those fields again when unbound. bind has to run
 * before the activity reads any of these fields. findRequiredView throws if an id is missing from
 * the layout, and castView checks the view's type; the quoted field name goes into either error
 * message.
 */
package com.prinetra.kindergarten.parents.childHomework;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.prinetra.kindergarten.parents.R;

public class HwkRecordActivity$$ViewBinder<T extends HwkRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of calls first finds the view by resource id and then casts it to the field's
        // declared type. The description string names the field, so a missing view or a wrong type
        // points back to it.
        view = finder.findRequiredView(source, R.id.tvBack, "field 'mTvBack'");
        target.mTvBack = finder.<TextView>castView(view, R.id.tvBack, "field 'mTvBack'");
        view = finder.findRequiredView(source, R.id.tvMenuLeft, "field 'mTvMenuLeft'");
        target.mTvMenuLeft = finder.<TextView>castView(view, R.id.tvMenuLeft, "field 'mTvMenuLeft'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = finder.<TextView>castView(view, R.id.tvTitle, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.ivEdit, "field 'mIvEdit'");
        target.mIvEdit = finder.<ImageView>castView(view, R.id.ivEdit, "field 'mIvEdit'");
        view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore'");
        target.mTvMore = finder.<TextView>castView(view, R.id.tvMore, "field 'mTvMore'");
        view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
        target.mTitleBar = finder.<RelativeLayout>castView(view, R.id.titleBar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.noticeRv, "field 'mRecyclerView'");
        target.mRecyclerView = finder.<LRecyclerView>castView(view, R.id.noticeRv, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.emptyTv, "field 'mEmptyTv'");
        target.mEmptyTv = finder.<TextView>castView(view, R.id.emptyTv, "field 'mEmptyTv'");
        // emptyView is declared as a plain View, so no cast step is needed.
        view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.emptyView = view;
    }

    @Override
    public void unbind(T target) {
        // Setting every bound field to null means the activity no longer holds references to its
        // views after unbinding.
        target.mTvBack = null;
        target.mTvMenuLeft = null;
        target.mTvTitle = null;
        target.mIvEdit = null;
        target.mTvMore = null;
        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mEmptyTv = null;
        target.emptyView = null;
    }
}
