/*
 * Finds the activity's title text, bus list and empty layout by id and stores them in its fields.
 * It also routes clicks on the back view to onClick. unbind clears the three field references.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class SchoolbusMsgActivity$$ViewBinder<T extends SchoolbusMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rv_schoolbus_msg, "field 'rv_schoolbus_msg'");
    target.rv_schoolbus_msg = finder.castView(view, R.id.rv_schoolbus_msg, "field 'rv_schoolbus_msg'");
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'layout_empty'");
    target.layout_empty = view;
    // tvBack is not stored in a field; it is only looked up to attach the click handler.
    view = finder.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The click listener on tvBack is left attached; only the fields are cleared.
    target.tvTitle = null;
    target.rv_schoolbus_msg = null;
    target.layout_empty = null;
  }
}
