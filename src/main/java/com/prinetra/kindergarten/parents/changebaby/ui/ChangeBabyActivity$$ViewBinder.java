/*
 * Binds ChangeBabyActivity's six view fields by resource id through ButterKnife's Finder, casting
 * each view to its field type, and clears them in unbind. bind needs the activity layout in place,
 * since findRequiredView throws when an id is absent. Only tvBack gets a click listener, a
 * DebouncingOnClickListener that calls onViewClicked and drops rapid repeat taps.
 */
package com.prinetra.kindergarten.parents.changebaby.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

/**
 * ChangeBabyActivity的ButterKnife注入类
 */
public class ChangeBabyActivity$$ViewBinder<T extends ChangeBabyActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method so a missing view can be reported
        // clearly.
        view = (View) finder.findRequiredView(source, R.id.tvBack, "field 'mTvBack' and method 'onViewClicked'");
        target.mTvBack = (TextView) finder.castView(view, R.id.tvBack, "field 'mTvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tvMenuLeft, "field 'mTvMenuLeft'");
        target.mTvMenuLeft = (TextView) finder.castView(view, R.id.tvMenuLeft, "field 'mTvMenuLeft'");
        view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
        view = (View) finder.findRequiredView(source, R.id.ivEdit, "field 'mIvEdit'");
        target.mIvEdit = (ImageView) finder.castView(view, R.id.ivEdit, "field 'mIvEdit'");
        view = (View) finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore'");
        target.mTvMore = (TextView) finder.castView(view, R.id.tvMore, "field 'mTvMore'");
        view = (View) finder.findRequiredView(source, R.id.rv_child_info, "field 'mRvChildInfo'");
        target.mRvChildInfo = (RecyclerView) finder.castView(view, R.id.rv_child_info, "field 'mRvChildInfo'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references releases the views after unbind; any use of these fields
        // afterwards sees null.
        target.mTvBack = null;
        target.mTvMenuLeft = null;
        target.mTvTitle = null;
        target.mIvEdit = null;
        target.mTvMore = null;
        target.mRvChildInfo = null;
    }
}
