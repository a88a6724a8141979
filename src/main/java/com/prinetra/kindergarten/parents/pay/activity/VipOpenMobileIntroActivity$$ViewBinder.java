/*
 * Puts the views of a VipOpenMobileIntroActivity layout into eleven of that activity's fields and
 * routes four tap targets to its onClickEvent method. bind finds each view by id through the
 * Finder, casts it to the field's type and assigns it. Change baby, open now, more and back each
 * get a debouncing click listener. tvBack is looked up only for its listener and is never stored,
 * so unbind does not mention it.
 */
package com.prinetra.kindergarten.parents.pay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

/**
 * Because T is bounded by VipOpenMobileIntroActivity, this binder can fill the fields of that
 * class or any subclass.
 */
public class VipOpenMobileIntroActivity$$ViewBinder<T extends VipOpenMobileIntroActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every id looked up here must exist in the layout, or findRequiredView fails with this
        // description in its message.
        view = finder.findRequiredView(source, R.id.tv_change_baby, "field 'mTvChangeBaby' and method 'onClickEvent'");
        target.mTvChangeBaby = (TextView) finder.castView(view, R.id.tv_change_baby, "field 'mTvChangeBaby'");
        // A rapid second tap is dropped by the debouncing listener, so onClickEvent runs once per
        // quick burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_open_title, "field 'mIvOpenTitle'");
        // The view with id iv_open_title must be a TextView, or castView fails.
        target.mIvOpenTitle = (TextView) finder.castView(view, R.id.iv_open_title, "field 'mIvOpenTitle'");
        view = finder.findRequiredView(source, R.id.iv_open_detail, "field 'mIvOpenDetail'");
        target.mIvOpenDetail = (TextView) finder.castView(view, R.id.iv_open_detail, "field 'mIvOpenDetail'");
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
        target.mTvPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
        target.mTvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
        view = finder.findRequiredView(source, R.id.tv_open_now, "field 'mTvOpenNow' and method 'onClickEvent'");
        target.mTvOpenNow = (TextView) finder.castView(view, R.id.tv_open_now, "field 'mTvOpenNow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        // tvMore is both stored in a field and given a listener that leads to logout in the
        // activity.
        view = finder.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'onClickEvent'");
        target.tvMore = (TextView) finder.castView(view, R.id.tvMore, "field 'tvMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
        target.mIvHead = (ImageView) finder.castView(view, R.id.iv_head, "field 'mIvHead'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_class, "field 'mTvClass'");
        target.mTvClass = (TextView) finder.castView(view, R.id.tv_class, "field 'mTvClass'");
        // No field is assigned for tvBack, which is why the description mentions only the method.
        view = finder.findRequiredView(source, R.id.tvBack, "method 'onClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
    }

    /**
     * Nulls the eleven fields set in bind, leaving the listeners attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.mTvChangeBaby = null;
        target.mIvOpenTitle = null;
        target.mIvOpenDetail = null;
        target.mTvPhone = null;
        target.mTvPrice = null;
        target.mTvOpenNow = null;
        target.tvTitle = null;
        target.tvMore = null;
        target.mIvHead = null;
        target.mTvName = null;
        target.mTvClass = null;
    }
}
