/*
 * Puts the views of a VipOpenIntroActivity layout into that activity's fields and sends clicks to
 * its onViewClicked method. bind looks up each view by id in the source through the Finder, casts
 * it to the field's type and assigns it. Four of the views also get a click listener that calls
 * target.onViewClicked: back, more, change baby and open now. unbind clears the same ten fields,
 * so bind has to run before any of those fields are read.
 */
package com.prinetra.kindergarten.parents.pay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

/**
 * 使用ButterKnife 自动绑定控件
 */
public class VipOpenIntroActivity$$ViewBinder<T extends VipOpenIntroActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each findRequiredView call fails when the id is absent from the source, and the description
     * string names the field and method in that failure. Because of this, every id listed here
     * must exist in the layout.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup in turn, and each listener is attached to whichever
        // view it holds at that moment.
        View view;
        view = (View) finder.findRequiredView(source, R.id.tvBack, "field 'mTvBack' and method 'onViewClicked'");
        // castView fails if the view with this id is not the field's declared type.
        target.mTvBack = (TextView) finder.castView(view, R.id.tvBack, "field 'mTvBack'");
        // The debouncing listener ignores a click that arrives right after another, so a quick
        // double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // tvMenuLeft, tvTitle and ivEdit are only stored in fields; they get no click handling.
        view = (View) finder.findRequiredView(source, R.id.tvMenuLeft, "field 'mTvMenuLeft'");
        target.mTvMenuLeft = (TextView) finder.castView(view, R.id.tvMenuLeft, "field 'mTvMenuLeft'");
        view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
        view = (View) finder.findRequiredView(source, R.id.ivEdit, "field 'mIvEdit'");
        target.mIvEdit = (ImageView) finder.castView(view, R.id.ivEdit, "field 'mIvEdit'");
        view = (View) finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore' and method 'onViewClicked'");
        target.mTvMore = (TextView) finder.castView(view, R.id.tvMore, "field 'mTvMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
        target.mIvHead = (ImageView) finder.castView(view, R.id.iv_head, "field 'mIvHead'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = (View) finder.findRequiredView(source, R.id.tv_class, "field 'mTvClass'");
        target.mTvClass = (TextView) finder.castView(view, R.id.tv_class, "field 'mTvClass'");
        view = (View) finder.findRequiredView(source, R.id.tv_change_baby, "field 'mTvChangeBaby' and method 'onViewClicked'");
        target.mTvChangeBaby = (TextView) finder.castView(view, R.id.tv_change_baby, "field 'mTvChangeBaby'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_open_now, "field 'mTvOpenNow' and method 'onViewClicked'");
        target.mTvOpenNow = (TextView) finder.castView(view, R.id.tv_open_now, "field 'mTvOpenNow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Nulls exactly the ten fields set in bind. The click listeners stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.mTvBack = null;
        target.mTvMenuLeft = null;
        target.mTvTitle = null;
        target.mIvEdit = null;
        target.mTvMore = null;
        target.mIvHead = null;
        target.mTvName = null;
        target.mTvClass = null;
        target.mTvChangeBaby = null;
        target.mTvOpenNow = null;
    }
}
