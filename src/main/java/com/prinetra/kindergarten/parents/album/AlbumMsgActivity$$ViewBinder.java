/*
 * Connects the album-message screen's layout views to the fields of its activity, and later drops
 * those references. bind looks up each view by id in source, casts it to the field's type, assigns
 * it and attaches the back button's click handler. unbind sets the same five fields to null, so
 * the target must not use them after that.
 */
package com.prinetra.kindergarten.parents.album;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.prinetra.kindergarten.parents.R;

public class AlbumMsgActivity$$ViewBinder<T extends AlbumMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup, so binding fails here if the layout has no such id; the string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.tvBack, "field 'backTv' and method 'onClick'");
    target.backTv = finder.castView(view, R.id.tvBack, "field 'backTv'");
    // The debouncing listener drops rapid repeat clicks and passes each accepted click to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.msgRv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.msgRv, "field 'mRecyclerView'");
    // No cast is needed here, because mEmptyView is declared as a plain View.
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.emptyTv, "field 'mEmptyTv'");
    target.mEmptyTv = finder.castView(view, R.id.emptyTv, "field 'mEmptyTv'");
  }

  @Override public void unbind(T target) {
    target.backTv = null;
    target.titleTv = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyTv = null;
  }
}
