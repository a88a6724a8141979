/*
 * Fills the listView and shadowLayout fields of a DropDownBtn.PopupViewHolder by finding each id
 * in the source view and casting it, and sets both fields back to null on unbind.
 */
package com.prinetra.kindergarten.parents.view;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class DropDownBtn$PopupViewHolder$$ViewBinder<T extends com.prinetra.kindergarten.parents.view.DropDownBtn.PopupViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The field-name string goes into the library's error message when a view is missing or has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.shadowLayout, "field 'shadowLayout'");
    target.shadowLayout = (RelativeLayout) finder.castView(view, R.id.shadowLayout, "field 'shadowLayout'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.shadowLayout = null;
  }
}
