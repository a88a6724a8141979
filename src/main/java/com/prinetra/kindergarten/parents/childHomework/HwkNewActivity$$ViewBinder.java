/*
 * Connects the homework screen's layout views to the activity's twelve view fields and sends taps
 * on the back and send views to the activity's onViewClicked handler. bind sets all twelve fields
 * and unbind clears the same twelve.
 */
package com.prinetra.kindergarten.parents.childHomework;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class HwkNewActivity$$ViewBinder<T extends HwkNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // One local variable is reused for every lookup. Each setOnClickListener call therefore
        // has to come right after the lookup of the view it belongs to, before view is reassigned.
        View view;
        view = finder.findRequiredView(source, R.id.tvBack, "field 'mTvBack' and method 'onViewClicked'");
        target.mTvBack = finder.castView(view, R.id.tvBack, "field 'mTvBack'");
        // The debouncing wrapper skips rapid repeat taps. The handler receives the tapped view and
        // picks its action from the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvMenuLeft, "field 'mTvMenuLeft'");
        target.mTvMenuLeft = finder.castView(view, R.id.tvMenuLeft, "field 'mTvMenuLeft'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
        // The send icon shares the back arrow's handler; the two are told apart only by id inside
        // onViewClicked.
        view = finder.findRequiredView(source, R.id.ivEdit, "field 'mIvEdit' and method 'onViewClicked'");
        target.mIvEdit = finder.castView(view, R.id.ivEdit, "field 'mIvEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore'");
        target.mTvMore = finder.castView(view, R.id.tvMore, "field 'mTvMore'");
        view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.titleEt, "field 'mTitleEt'");
        target.mTitleEt = finder.castView(view, R.id.titleEt, "field 'mTitleEt'");
        view = finder.findRequiredView(source, R.id.contentEt, "field 'mContentEt'");
        target.mContentEt = finder.castView(view, R.id.contentEt, "field 'mContentEt'");
        view = finder.findRequiredView(source, R.id.addedTv, "field 'mAddedTv'");
        target.mAddedTv = finder.castView(view, R.id.addedTv, "field 'mAddedTv'");
        view = finder.findRequiredView(source, R.id.ivHomeworkChildImg, "field 'mIvHomeworkChildImg'");
        target.mIvHomeworkChildImg = finder.castView(view, R.id.ivHomeworkChildImg, "field 'mIvHomeworkChildImg'");
        view = finder.findRequiredView(source, R.id.tvCommitPeople, "field 'tvCommitPeople'");
        target.tvCommitPeople = finder.castView(view, R.id.tvCommitPeople, "field 'tvCommitPeople'");
        view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mTvBack = null;
        target.mTvMenuLeft = null;
        target.mTvTitle = null;
        target.mIvEdit = null;
        target.mTvMore = null;
        target.mTitleBar = null;
        target.mTitleEt = null;
        target.mContentEt = null;
        target.mAddedTv = null;
        target.mIvHomeworkChildImg = null;
        target.tvCommitPeople = null;
        target.recyclerView = null;
    }
}
