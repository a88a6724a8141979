/*
 * Attaches RemarkFragment's expandable list, empty-state container and empty-state text to their
 * fields from the inflated view, and nulls all three in unbind. emptyView is kept as a plain View,
 * so only the other two are cast.
 */
package com.prinetra.kindergarten.parents.growth;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class RemarkFragment$$ViewBinder<T extends RemarkFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.remarkList, "field 'remarkList'");
    target.remarkList = finder.castView(view, R.id.remarkList, "field 'remarkList'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.emptyTv, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.emptyTv, "field 'emptyTv'");
  }

  @Override public void unbind(T target) {
    target.remarkList = null;
    target.emptyView = null;
    target.emptyTv = null;
  }
}
