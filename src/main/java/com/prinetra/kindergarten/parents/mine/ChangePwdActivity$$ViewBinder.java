/*
 * Connects the password-change screen's back view, title, three password fields and save view to
 * the fields of ChangePwdActivity. Clicks on back and save are routed to the same onClick method,
 * and each is debounced so that a quick double tap is handled once.
 */
package com.prinetra.kindergarten.parents.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvBack, "field 'backTv' and method 'onClick'");
    target.backTv = finder.castView(view, R.id.tvBack, "field 'backTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.originalEt, "field 'originalEt'");
    target.originalEt = finder.castView(view, R.id.originalEt, "field 'originalEt'");
    view = finder.findRequiredView(source, R.id.newEt, "field 'newEt'");
    target.newEt = finder.castView(view, R.id.newEt, "field 'newEt'");
    view = finder.findRequiredView(source, R.id.confirmEt, "field 'confirmEt'");
    target.confirmEt = finder.castView(view, R.id.confirmEt, "field 'confirmEt'");
    // saveTv is stored as a field and also given a listener: the activity's text watcher toggles
    // its enabled state, and clicking it starts the save.
    view = finder.findRequiredView(source, R.id.saveTv, "field 'saveTv' and method 'onClick'");
    target.saveTv = finder.castView(view, R.id.saveTv, "field 'saveTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, so after unbind the activity no longer holds these views
   * through its fields.
   */
  @Override public void unbind(T target) {
    target.backTv = null;
    target.titleTv = null;
    target.originalEt = null;
    target.newEt = null;
    target.confirmEt = null;
    target.saveTv = null;
  }
}
