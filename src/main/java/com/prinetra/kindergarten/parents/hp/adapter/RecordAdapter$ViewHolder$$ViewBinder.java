/*
 * Connects the three views of a RecordAdapter row to the ViewHolder fields, and clears them on
 * unbind. It uses ButterKnife's Finder, which is handed the row view as source. The quoted
 * description names the field in the error raised if a view id is missing from the layout.
 */
package com.prinetra.kindergarten.parents.hp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class RecordAdapter$ViewHolder$$ViewBinder<T extends RecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.updateStrTv, "field 'updateStrTv'");
    target.updateStrTv = finder.castView(view, R.id.updateStrTv, "field 'updateStrTv'");
    view = finder.findRequiredView(source, R.id.updatePhotoIv, "field 'updatePhotoIv'");
    target.updatePhotoIv = finder.castView(view, R.id.updatePhotoIv, "field 'updatePhotoIv'");
    view = finder.findRequiredView(source, R.id.updateNewIv, "field 'updateNewIv'");
    target.updateNewIv = finder.castView(view, R.id.updateNewIv, "field 'updateNewIv'");
  }

  /**
   * Nulls each bound field so the holder stops referencing views that are no longer attached; bind
   * must run again before the holder is used.
   */
  @Override public void unbind(T target) {
    target.updateStrTv = null;
    target.updatePhotoIv = null;
    target.updateNewIv = null;
  }
}
