/*
 * Binds the ll_parent view of a SplashActivity into its mLlParent field, failing if that view is
 * missing, and clears the field again on unbind.
 */
package com.prinetra.kindergarten.parents;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'mLlParent'");
    target.mLlParent = finder.castView(view, R.id.ll_parent, "field 'mLlParent'");
  }

  @Override public void unbind(T target) {
    target.mLlParent = null;
  }
}
