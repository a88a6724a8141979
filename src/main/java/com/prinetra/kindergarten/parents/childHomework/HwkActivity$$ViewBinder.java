/*
 * Binds HwkActivity's annotated view fields to the views with matching IDs in the inflated layout,
 * and routes clicks on the back button, the search layout and the edit icon to the activity's
 * single onViewClicked handler. bind must run before any of those fields are used; unbind sets
 * every field it assigned back to null. Each lookup passes a description string that names the
 * field and, where relevant, the method. That string is used in the error raised when a required
 * view is missing.
 */
package com.prinetra.kindergarten.parents.childHomework;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.prinetra.kindergarten.parents.R;

public class HwkActivity$$ViewBinder<T extends HwkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.tvBack, "field 'mTvBack'");
    // The debouncing listener suppresses a second click that arrives before the first is
    // dispatched, so a quick double tap on back or edit acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvMenuLeft, "field 'mTvMenuLeft'");
    target.mTvMenuLeft = finder.castView(view, R.id.tvMenuLeft, "field 'mTvMenuLeft'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore'");
    target.mTvMore = finder.castView(view, R.id.tvMore, "field 'mTvMore'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.searchLayout, "field 'mSearchLayout' and method 'onViewClicked'");
    target.mSearchLayout = finder.castView(view, R.id.searchLayout, "field 'mSearchLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.noticeRv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.noticeRv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.emptyTv, "field 'mEmptyTv'");
    target.mEmptyTv = finder.castView(view, R.id.emptyTv, "field 'mEmptyTv'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    // emptyView is declared as a plain View, so it is assigned without a cast.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.tvHomeworkTopPop, "field 'mTvHomeworkTopPop'");
    target.mTvHomeworkTopPop = finder.castView(view, R.id.tvHomeworkTopPop, "field 'mTvHomeworkTopPop'");
    view = finder.findRequiredView(source, R.id.ivEdit, "field 'mIvEdit' and method 'onViewClicked'");
    target.mIvEdit = finder.castView(view, R.id.ivEdit, "field 'mIvEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvBack = null;
    target.mTvMenuLeft = null;
    target.mTvTitle = null;
    target.mTvMore = null;
    target.mTitleBar = null;
    target.mSearchLayout = null;
    target.mRecyclerView = null;
    target.mEmptyTv = null;
    target.emptyView = null;
    target.mTvHomeworkTopPop = null;
    target.mIvEdit = null;
  }
}
