/*
 * Binds the growth-file fragment's two views by id: the list is cast to RecyclerView and the empty
 * placeholder is kept as a plain View. A missing id makes binding fail with the quoted field name,
 * and unbind clears both references.
 */
package com.prinetra.kindergarten.parents.growth.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class GrowthFileFragment$$ViewBinder<T extends GrowthFileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_growthfile, "field 'rv_growthfile'");
    target.rv_growthfile = (RecyclerView) finder.castView(view, R.id.rv_growthfile, "field 'rv_growthfile'");
    view = (View) finder.findRequiredView(source, R.id.layout_empty, "field 'layout_empty'");
    target.layout_empty = view;
  }

  @Override
  public void unbind(T target) {
    target.rv_growthfile = null;
    target.layout_empty = null;
  }
}
