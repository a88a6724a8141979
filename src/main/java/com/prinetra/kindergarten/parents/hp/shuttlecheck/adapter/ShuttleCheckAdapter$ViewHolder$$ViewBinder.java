/*
 * Binds and releases the seven view fields of a shuttle-check row holder. bind finds each view by
 * resource id in the source, casts it to the field's type and stores it on the target. unbind sets
 * the same fields back to null.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class ShuttleCheckAdapter$ViewHolder$$ViewBinder<T extends ShuttleCheckAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if the id is absent from the inflated layout, and its
   * description string names the field in that error. The cast is checked against the field type,
   * so an id pointing at the wrong widget kind also fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userIv, "field 'userIv'");
    target.userIv = finder.castView(view, R.id.userIv, "field 'userIv'");
    view = finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.userNameTv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.classTv, "field 'classTv'");
    target.classTv = finder.castView(view, R.id.classTv, "field 'classTv'");
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.tv_checkStatus, "field 'tv_checkStatus'");
    target.tv_checkStatus = finder.castView(view, R.id.tv_checkStatus, "field 'tv_checkStatus'");
    view = finder.findRequiredView(source, R.id.iv_check_shuttle, "field 'iv_check_shuttle'");
    target.iv_check_shuttle = finder.castView(view, R.id.iv_check_shuttle, "field 'iv_check_shuttle'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
  }

  /**
   * Clears exactly the fields that bind assigns. When a bound field is added to the holder, it
   * must be added both here and in bind.
   */
  @Override public void unbind(T target) {
    target.userIv = null;
    target.userNameTv = null;
    target.classTv = null;
    target.contentTv = null;
    target.tv_checkStatus = null;
    target.iv_check_shuttle = null;
    target.timeTv = null;
  }
}
