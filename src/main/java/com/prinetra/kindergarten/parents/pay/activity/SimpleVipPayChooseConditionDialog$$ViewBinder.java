/*
 * Connects the payment dialog's seven views to its fields and routes clicks on the WeChat button,
 * the Alipay button and the open-now text to onViewClicked. bind finds each required view by id,
 * casts it into the field's type, and attaches a debouncing click listener to the three clickable
 * ids. unbind nulls the fields.
 */
package com.prinetra.kindergarten.parents.pay.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class SimpleVipPayChooseConditionDialog$$ViewBinder<T extends SimpleVipPayChooseConditionDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_old_price, "field 'mTvOldPrice'");
    target.mTvOldPrice = finder.castView(view, R.id.tv_old_price, "field 'mTvOldPrice'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    // The description names both the field and the method so that a missing id reports everything
    // that depends on this view.
    view = finder.findRequiredView(source, R.id.wechatBtn, "field 'mWechatBtn' and method 'onViewClicked'");
    target.mWechatBtn = finder.castView(view, R.id.wechatBtn, "field 'mWechatBtn'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alipayBtn, "field 'mAlipayBtn' and method 'onViewClicked'");
    target.mAlipayBtn = finder.castView(view, R.id.alipayBtn, "field 'mAlipayBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.payGroup, "field 'mPayGroup'");
    target.mPayGroup = finder.castView(view, R.id.payGroup, "field 'mPayGroup'");
    view = finder.findRequiredView(source, R.id.tv_open_now, "field 'mTvOpenNow' and method 'onViewClicked'");
    target.mTvOpenNow = finder.castView(view, R.id.tv_open_now, "field 'mTvOpenNow'");
    // This listener drives startPay, so the debouncing here keeps a double tap from requesting
    // payment info twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners attached in bind stay on the views and still
   * refer to the target.
   */
  @Override public void unbind(T target) {
    target.mTvPrice = null;
    target.mTvOldPrice = null;
    target.mTvTime = null;
    target.mWechatBtn = null;
    target.mAlipayBtn = null;
    target.mPayGroup = null;
    target.mTvOpenNow = null;
  }
}
