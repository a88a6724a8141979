/*
 * Wires the header holder's two text views: bind looks up each id in the source view as a required
 * view, casts it to the field's type and stores it in the holder. unbind then nulls both fields,
 * so the holder drops its view references.
 */
package com.prinetra.kindergarten.parents.growth.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class GrowthFileWithHeaderAdapter$HeaderHolder$$ViewBinder<T extends GrowthFileWithHeaderAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_choose_title_name, "field 'tv_choose_title_name'");
    target.tv_choose_title_name = finder.castView(view, R.id.tv_choose_title_name, "field 'tv_choose_title_name'");
    view = finder.findRequiredView(source, R.id.tv_choose_title_num, "field 'tv_choose_title_num'");
    target.tv_choose_title_num = finder.castView(view, R.id.tv_choose_title_num, "field 'tv_choose_title_num'");
  }

  @Override public void unbind(T target) {
    target.tv_choose_title_name = null;
    target.tv_choose_title_num = null;
  }
}
