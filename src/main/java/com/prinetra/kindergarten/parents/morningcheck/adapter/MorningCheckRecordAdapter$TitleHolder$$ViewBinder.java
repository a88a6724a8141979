/*
 * Fills the two text fields of a MorningCheckRecordAdapter.TitleHolder from the header row and
 * clears them again. findRequiredView throws if an id is absent. unbind nulls both fields so the
 * holder drops its view references.
 */
package com.prinetra.kindergarten.parents.morningcheck.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class MorningCheckRecordAdapter$TitleHolder$$ViewBinder<T extends com.prinetra.kindergarten.parents.morningcheck.adapter.MorningCheckRecordAdapter.TitleHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_choose_title_name, "field 'tv_choose_title_name'");
    target.tv_choose_title_name = finder.castView(view, R.id.tv_choose_title_name, "field 'tv_choose_title_name'");
    view = finder.findRequiredView(source, R.id.tv_choose_title_num, "field 'tv_choose_title_num'");
    target.tv_choose_title_num = finder.castView(view, R.id.tv_choose_title_num, "field 'tv_choose_title_num'");
  }

  /**
   * Nulls the same fields that bind set.
   */
  @Override public void unbind(T target) {
    target.tv_choose_title_name = null;
    target.tv_choose_title_num = null;
  }
}
