/*
 * Wires the views of the sign-in record screen to the fields of a RecordActivity and routes taps
 * on its back and more views to the activity's onClick. bind looks up each view by id in source
 * and stops with an error if any is missing. Where a field has a narrower type than View, it casts
 * the view first. unbind clears the same nine fields, so bind must run before the activity reads
 * any of them.
 */
package com.prinetra.kindergarten.parents.hp;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class RecordActivity$$ViewBinder<T extends com.prinetra.kindergarten.parents.hp.RecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = view;
    view = finder.findRequiredView(source, R.id.hpSignRecordRv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.hpSignRecordRv, "field 'mRecyclerView'");
    // The description string names both the field and the click method, so a missing view's error
    // message says which binding needed it.
    view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tvBack, "field 'tvBack'");
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'onClick'");
    target.tvMore = finder.castView(view, R.id.tvMore, "field 'tvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.emptyTv, "field 'mEmptyTv'");
    target.mEmptyTv = finder.castView(view, R.id.emptyTv, "field 'mEmptyTv'");
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.headerLayout = finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
    view = finder.findRequiredView(source, R.id.numTv, "field 'numTv'");
    target.numTv = finder.castView(view, R.id.numTv, "field 'numTv'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views.
    target.titleBar = null;
    target.mRecyclerView = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.mEmptyView = null;
    target.mEmptyTv = null;
    target.headerLayout = null;
    target.numTv = null;
  }
}
