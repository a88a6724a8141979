/*
 * Binds the five views of one student row into a NoticeStudentAdapter.ViewHolder and releases them
 * again. bind looks up each view by id in the source, casts it to the field's type and stores it
 * on the target; unbind sets every field back to null so the holder no longer refers to the row's
 * views.
 */
package com.prinetra.kindergarten.parents.msg.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class NoticeStudentAdapter$ViewHolder$$ViewBinder<T extends NoticeStudentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so the row layout
    // must contain all five ids.
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.photoIv, "field 'photoIv'");
    target.photoIv = finder.castView(view, R.id.photoIv, "field 'photoIv'");
    view = finder.findRequiredView(source, R.id.infoTv, "field 'infoTv'");
    target.infoTv = finder.castView(view, R.id.infoTv, "field 'infoTv'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.sortTv, "field 'sortTv'");
    target.sortTv = finder.castView(view, R.id.sortTv, "field 'sortTv'");
  }

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.photoIv = null;
    target.infoTv = null;
    target.checkBox = null;
    target.sortTv = null;
  }
}
