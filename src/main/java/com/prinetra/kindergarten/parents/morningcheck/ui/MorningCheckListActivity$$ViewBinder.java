/*
 * Binds the activity's title bar, record list and empty-state views to its fields by resource id,
 * and wires the back and menu views to onViewClicked. unbind releases them all.
 */
package com.prinetra.kindergarten.parents.morningcheck.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.prinetra.kindergarten.parents.R;

public class MorningCheckListActivity$$ViewBinder<T extends com.prinetra.kindergarten.parents.morningcheck.ui.MorningCheckListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a missing id makes bind throw instead of leaving a field null;
    // the quoted text names the field in that error. castView checks the found view against the
    // field's type.
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = view;
    view = finder.findRequiredView(source, R.id.tvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.tvBack, "field 'mTvBack'");
    // DebouncingOnClickListener drops clicks that follow too closely, so rapid taps on back or
    // menu reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
    // The ivEdit view is stored in the field mIvMenu, which the activity uses as its menu button.
    view = finder.findRequiredView(source, R.id.ivEdit, "field 'mIvMenu' and method 'onViewClicked'");
    target.mIvMenu = finder.castView(view, R.id.ivEdit, "field 'mIvMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore'");
    target.mTvMore = finder.castView(view, R.id.tvMore, "field 'mTvMore'");
    view = finder.findRequiredView(source, R.id.hpSignRecordRv, "field 'mRvRecord'");
    target.mRvRecord = finder.castView(view, R.id.hpSignRecordRv, "field 'mRvRecord'");
    view = finder.findRequiredView(source, R.id.emptyBtn, "field 'mEmptyBtn'");
    target.mEmptyBtn = finder.castView(view, R.id.emptyBtn, "field 'mEmptyBtn'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.emptyTv, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.emptyTv, "field 'emptyTv'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, so the activity holds no views after unbind.
    target.titleBar = null;
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mIvMenu = null;
    target.mTvMore = null;
    target.mRvRecord = null;
    target.mEmptyBtn = null;
    target.emptyView = null;
    target.emptyTv = null;
  }
}
