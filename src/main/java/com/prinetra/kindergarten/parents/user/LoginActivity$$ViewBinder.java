package com.prinetra.kindergarten.parents.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.phoneEt, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phoneEt, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.pwdEt, "field 'pwdEt'");
    target.pwdEt = finder.castView(view, R.id.pwdEt, "field 'pwdEt'");
    view = finder.findRequiredView(source, R.id.loginTv, "field 'loginTv' and method 'onClick'");
    target.loginTv = finder.castView(view, R.id.loginTv, "field 'loginTv'");
    // Debouncing drops further clicks until the main thread re-enables it, so a double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.findTv, "field 'findTv' and method 'onClick'");
    target.findTv = finder.castView(view, R.id.findTv, "field 'findTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears fields only; listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.phoneEt = null;
    target.pwdEt = null;
    target.loginTv = null;
    target.findTv = null;
  }
}
