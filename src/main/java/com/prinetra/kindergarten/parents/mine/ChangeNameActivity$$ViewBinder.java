/*
 * Connects the name-change screen's views to the fields of ChangeNameActivity and sends clicks on
 * the back and save views to its single onClick handler. unbind later clears the fields that bind
 * filled in.
 */
package com.prinetra.kindergarten.parents.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class ChangeNameActivity$$ViewBinder<T extends ChangeNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not present in source, and its error message quotes the
    // given description, which names the field or method that needed the view.
    view = finder.findRequiredView(source, R.id.tipTv, "field 'tipTv'");
    target.tipTv = finder.castView(view, R.id.tipTv, "field 'tipTv'");
    view = finder.findRequiredView(source, R.id.nameEt, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.nameEt, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.tvBack, "field 'backTv' and method 'onClick'");
    target.backTv = finder.castView(view, R.id.tvBack, "field 'backTv'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // dispatched, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    // The save view only gets a listener and is never stored in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.saveTv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tipTv = null;
    target.nameEt = null;
    target.backTv = null;
    target.titleTv = null;
  }
}
