/*
 * Fills the ten view fields of a CheckItem from the view it is bound to. The holder passes its
 * nested check layout, not the whole row, so every id below must exist inside that sub-layout.
 * bind finds each required view by id and casts it to the field's declared TextView or ImageView
 * type. unbind clears the same ten fields.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class SchoolbusCheckAdapter$ViewHolder$CheckItem$$ViewBinder<T extends SchoolbusCheckAdapter.ViewHolder.CheckItem> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView/castView pair fails loudly if an id is missing or its view has the wrong
   * type, so a layout change that drops or retypes one of these views shows up when the row is
   * bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.userNameTv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.classTv, "field 'classTv'");
    target.classTv = finder.castView(view, R.id.classTv, "field 'classTv'");
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.tv_checkStatus, "field 'tv_checkStatus'");
    target.tv_checkStatus = finder.castView(view, R.id.tv_checkStatus, "field 'tv_checkStatus'");
    view = finder.findRequiredView(source, R.id.tv_checkLocation, "field 'tv_checkLocation'");
    target.tv_checkLocation = finder.castView(view, R.id.tv_checkLocation, "field 'tv_checkLocation'");
    view = finder.findRequiredView(source, R.id.tv_checkschoolbus, "field 'tv_checkschoolbus'");
    target.tv_checkschoolbus = finder.castView(view, R.id.tv_checkschoolbus, "field 'tv_checkschoolbus'");
    view = finder.findRequiredView(source, R.id.tv_checkteacher, "field 'tv_checkteacher'");
    target.tv_checkteacher = finder.castView(view, R.id.tv_checkteacher, "field 'tv_checkteacher'");
    view = finder.findRequiredView(source, R.id.tv_checkteacher_phone, "field 'tv_checkteacher_phone'");
    target.tv_checkteacher_phone = finder.castView(view, R.id.tv_checkteacher_phone, "field 'tv_checkteacher_phone'");
    // This is the only image field. Its type comes from the target field, ImageView, so the layout
    // view with this id must be an ImageView.
    view = finder.findRequiredView(source, R.id.iv_check_pic, "field 'iv_check_pic'");
    target.iv_check_pic = finder.castView(view, R.id.iv_check_pic, "field 'iv_check_pic'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
  }

  /**
   * Clears exactly the fields set in bind, so the item stops holding references to the row's views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.userNameTv = null;
    target.classTv = null;
    target.contentTv = null;
    target.tv_checkStatus = null;
    target.tv_checkLocation = null;
    target.tv_checkschoolbus = null;
    target.tv_checkteacher = null;
    target.tv_checkteacher_phone = null;
    target.iv_check_pic = null;
    target.timeTv = null;
  }
}
