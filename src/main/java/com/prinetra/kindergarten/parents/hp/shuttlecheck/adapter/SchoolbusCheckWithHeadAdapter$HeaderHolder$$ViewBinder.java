/*
 * Connects a SchoolbusCheckWithHeadAdapter.HeaderHolder to its header layout. bind finds the title
 * and count TextViews by id, failing if either is missing or of the wrong type, and stores them in
 * the holder. unbind clears both fields.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class SchoolbusCheckWithHeadAdapter$HeaderHolder$$ViewBinder<T extends SchoolbusCheckWithHeadAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_choose_title_name, "field 'tv_choose_title_name'");
    target.tv_choose_title_name = finder.castView(view, R.id.tv_choose_title_name, "field 'tv_choose_title_name'");
    view = finder.findRequiredView(source, R.id.tv_choose_title_num, "field 'tv_choose_title_num'");
    target.tv_choose_title_num = finder.castView(view, R.id.tv_choose_title_num, "field 'tv_choose_title_num'");
  }

  /**
   * Only these two fields are nulled, matching exactly what bind assigned.
   */
  @Override public void unbind(T target) {
    target.tv_choose_title_name = null;
    target.tv_choose_title_num = null;
  }
}
