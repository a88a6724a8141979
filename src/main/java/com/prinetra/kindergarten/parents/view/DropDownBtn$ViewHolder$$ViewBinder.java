/*
 * Looks up the valueTv and btnLayout ids in the source view, casts them and stores them in a
 * DropDownBtn.ViewHolder, and sets both fields back to null on unbind.
 */
package com.prinetra.kindergarten.parents.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class DropDownBtn$ViewHolder$$ViewBinder<T extends com.prinetra.kindergarten.parents.view.DropDownBtn.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so the inflated layout must contain both ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'");
    target.valueTv = (TextView) finder.castView(view, R.id.valueTv, "field 'valueTv'");
    view = (View) finder.findRequiredView(source, R.id.btnLayout, "field 'btnLayout'");
    target.btnLayout = (LinearLayout) finder.castView(view, R.id.btnLayout, "field 'btnLayout'");
  }

  @Override public void unbind(T target) {
    target.valueTv = null;
    target.btnLayout = null;
  }
}
