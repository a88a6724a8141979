/*
 * Looks up the check-in fragment's pull-to-refresh list and its empty-state view in the inflated
 * layout by resource id and stores them in the target's fields. findRequiredView fails with the
 * quoted field text when an id is absent, so the layout must contain both ids.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.prinetra.kindergarten.parents.R;

public class ShuttleCheckFragment$$ViewBinder<T extends com.prinetra.kindergarten.parents.hp.shuttlecheck.ui.ShuttleCheckFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_shuttleCheck, "field 'rv_shuttleCheck'");
    target.rv_shuttleCheck = (LRecyclerView) finder.castView(view, R.id.rv_shuttleCheck, "field 'rv_shuttleCheck'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = view;
  }

  @Override
  public void unbind(T target) {
    // Unbinding clears both fields so the target stops holding the released views.
    target.rv_shuttleCheck = null;
    target.mEmptyView = null;
  }
}
