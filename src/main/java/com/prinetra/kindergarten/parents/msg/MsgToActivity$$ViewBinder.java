/*
 * Wires MsgToActivity's views to its fields and its click handler. bind looks up each required
 * view by id in the source, casts it to the field's type and stores it on the target. It also
 * attaches click listeners to tvMore and tvBack that forward to target.onClick. unbind nulls the
 * same fields so the target no longer holds the views; tvBack has no field, so there is nothing of
 * it to clear.
 */
package com.prinetra.kindergarten.parents.msg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.view.DropDownBtn;
import com.prinetra.kindergarten.parents.view.pinyin.ZSideBar;

public class MsgToActivity$$ViewBinder<T extends com.prinetra.kindergarten.parents.msg.MsgToActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent from the layout, and
    // the description string names the field in that error.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'onClick'");
    target.tvMore = finder.castView(view, R.id.tvMore, "field 'tvMore'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.classDropBtn, "field 'classDropBtn'");
    target.classDropBtn = finder.castView(view, R.id.classDropBtn, "field 'classDropBtn'");
    view = finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.searchEt, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    // emptyView is a plain View field, so the found view is stored without a cast.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.emptyTv, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.emptyTv, "field 'emptyTv'");
    view = finder.findRequiredView(source, R.id.contactRv, "field 'contactRv'");
    target.contactRv = finder.castView(view, R.id.contactRv, "field 'contactRv'");
    view = finder.findRequiredView(source, R.id.contactSidebar, "field 'contactSidebar'");
    target.contactSidebar = finder.castView(view, R.id.contactSidebar, "field 'contactSidebar'");
    // tvBack is bound only for its click listener and gets no field.
    view = finder.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvMore = null;
    target.classDropBtn = null;
    target.searchEt = null;
    target.emptyView = null;
    target.emptyTv = null;
    target.contactRv = null;
    target.contactSidebar = null;
  }
}
