/*
 * Binds the four widgets of a device list row into the fields of a CM_DevListAdapter.ViewHolder,
 * and later releases them. bind looks up each widget by its resource ID and casts it to the
 * field's type. unbind clears the same four fields so the holder stops referencing the views.
 */
package com.prinetra.kindergarten.parents.seegle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class CM_DevListAdapter$ViewHolder$$ViewBinder<T extends CM_DevListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an ID is absent from source, so
   * a layout missing any of these four IDs cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.devIv, "field 'devIv'");
    target.devIv = finder.castView(view, R.id.devIv, "field 'devIv'");
    view = finder.findRequiredView(source, R.id.devStateIv, "field 'devStateIv'");
    target.devStateIv = finder.castView(view, R.id.devStateIv, "field 'devStateIv'");
    view = finder.findRequiredView(source, R.id.devStateTv, "field 'devStateTv'");
    target.devStateTv = finder.castView(view, R.id.devStateTv, "field 'devStateTv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
  }

  @Override public void unbind(T target) {
    target.devIv = null;
    target.devStateIv = null;
    target.devStateTv = null;
    target.nameTv = null;
  }
}
