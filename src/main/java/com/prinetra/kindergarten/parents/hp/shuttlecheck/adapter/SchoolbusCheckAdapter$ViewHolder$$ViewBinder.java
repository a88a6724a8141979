/*
 * Connects a SchoolbusCheckAdapter.ViewHolder to its row layout. bind looks up the avatar image
 * and the nested check layout by id and stores them in the holder's fields; unbind sets both
 * fields back to null.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class SchoolbusCheckAdapter$ViewHolder$$ViewBinder<T extends SchoolbusCheckAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so ButterKnife throws if the inflated row lacks this id, and the
    // quoted field name is used in that error.
    view = finder.findRequiredView(source, R.id.userIv, "field 'userIv'");
    target.userIv = finder.castView(view, R.id.userIv, "field 'userIv'");
    view = finder.findRequiredView(source, R.id.layout_child_on, "field 'layout_child_on'");
    // The nested layout is stored as a plain View without a cast, because the holder later passes
    // it to CheckItem as a binding root.
    target.layout_child_on = view;
  }

  @Override public void unbind(T target) {
    target.userIv = null;
    target.layout_child_on = null;
  }
}
