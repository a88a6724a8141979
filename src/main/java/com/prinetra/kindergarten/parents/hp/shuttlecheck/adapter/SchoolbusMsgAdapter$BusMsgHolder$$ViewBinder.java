/*
 * Connects a SchoolbusMsgAdapter.BusMsgHolder to its row layout. bind finds seven TextViews by id:
 * bus number, identity code, driver, escort teacher, escort phone, seat count and run time. Each
 * is stored in the holder field of the same name. unbind sets all seven back to null.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class SchoolbusMsgAdapter$BusMsgHolder$$ViewBinder<T extends SchoolbusMsgAdapter.BusMsgHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView throws if an id is absent, and castView checks that the view is a TextView. A
   * renamed or retyped view in item_schoolbus_msg fails here rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_schoolbus_number, "field 'tv_schoolbus_number'");
    target.tv_schoolbus_number = finder.castView(view, R.id.tv_schoolbus_number, "field 'tv_schoolbus_number'");
    view = finder.findRequiredView(source, R.id.tv_schoolbus_identity, "field 'tv_schoolbus_identity'");
    target.tv_schoolbus_identity = finder.castView(view, R.id.tv_schoolbus_identity, "field 'tv_schoolbus_identity'");
    view = finder.findRequiredView(source, R.id.tv_driverName, "field 'tv_driverName'");
    target.tv_driverName = finder.castView(view, R.id.tv_driverName, "field 'tv_driverName'");
    view = finder.findRequiredView(source, R.id.tv_follow_teacher, "field 'tv_follow_teacher'");
    target.tv_follow_teacher = finder.castView(view, R.id.tv_follow_teacher, "field 'tv_follow_teacher'");
    view = finder.findRequiredView(source, R.id.tv_follow_tel, "field 'tv_follow_tel'");
    target.tv_follow_tel = finder.castView(view, R.id.tv_follow_tel, "field 'tv_follow_tel'");
    view = finder.findRequiredView(source, R.id.tv_seat_number, "field 'tv_seat_number'");
    target.tv_seat_number = finder.castView(view, R.id.tv_seat_number, "field 'tv_seat_number'");
    view = finder.findRequiredView(source, R.id.tv_driverTime, "field 'tv_driverTime'");
    target.tv_driverTime = finder.castView(view, R.id.tv_driverTime, "field 'tv_driverTime'");
  }

  /**
   * Clears the same seven fields bind assigned, so the holder no longer references the row's views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_schoolbus_number = null;
    target.tv_schoolbus_identity = null;
    target.tv_driverName = null;
    target.tv_follow_teacher = null;
    target.tv_follow_tel = null;
    target.tv_seat_number = null;
    target.tv_driverTime = null;
  }
}
