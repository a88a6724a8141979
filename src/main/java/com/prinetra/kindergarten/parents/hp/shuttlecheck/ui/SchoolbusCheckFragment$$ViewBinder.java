/*
 * Looks up the fragment's refreshable list and its empty view by id, stores them in the target's
 * fields, and clears both fields again on unbind.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.prinetra.kindergarten.parents.R;

public class SchoolbusCheckFragment$$ViewBinder<T extends SchoolbusCheckFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field in the error that findRequiredView raises when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.rv_schoolbusCheck, "field 'rv_schoolbusCheck'");
    target.rv_schoolbusCheck = finder.castView(view, R.id.rv_schoolbusCheck, "field 'rv_schoolbusCheck'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = view;
  }

  @Override
  public void unbind(T target) {
    // Drops the view references so the fragment keeps no hold on a destroyed view tree.
    target.rv_schoolbusCheck = null;
    target.mEmptyView = null;
  }
}
