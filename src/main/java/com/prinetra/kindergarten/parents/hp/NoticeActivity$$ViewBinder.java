/*
 * Binds the notice screen's views from the given source into the target's fields, looking each one
 * up by id and casting it to its field's type. Clicks on the back and more views are sent through
 * a debouncing listener to the target's onClick. unbind clears those same fields so the target no
 * longer holds the views.
 */
package com.prinetra.kindergarten.parents.hp;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.prinetra.kindergarten.parents.R;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView rejects a missing view, and the text argument names the field in that
    // rejection's message.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = view;
    view = finder.findRequiredView(source, R.id.noticeRv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.noticeRv, "field 'mRecyclerView'");
    // The raw view from this lookup is also the one that gets the listener below, so the listener
    // has to be set before view is reassigned.
    view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tvBack, "field 'tvBack'");
    // A second click that arrives before the first one's reset runs on the main thread is dropped,
    // so a double tap calls onClick once.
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
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to the
    // views.
    target.titleBar = null;
    target.mRecyclerView = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.mEmptyView = null;
    target.mEmptyTv = null;
  }
}
