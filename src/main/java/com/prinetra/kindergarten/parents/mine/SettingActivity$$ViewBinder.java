/*
 * Binds the settings screen's back label, title and two menu lists into the activity's fields, and
 * sends clicks on the back label and the logout view to the activity's onClick. Unbind clears the
 * four fields.
 */
package com.prinetra.kindergarten.parents.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.view.MyListView;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in ButterKnife's error text when the view is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tvBack, "field 'tvBack'");
    // The debouncing listener drops a second click that arrives while an earlier one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.firstMenuList, "field 'firstMenuList'");
    target.firstMenuList = finder.castView(view, R.id.firstMenuList, "field 'firstMenuList'");
    view = finder.findRequiredView(source, R.id.secondMenuList, "field 'secondMenuList'");
    target.secondMenuList = finder.castView(view, R.id.secondMenuList, "field 'secondMenuList'");
    // Logout only gets a click listener; no field holds this view.
    view = finder.findRequiredView(source, R.id.logoutTv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on their views.
    target.tvBack = null;
    target.tvTitle = null;
    target.firstMenuList = null;
    target.secondMenuList = null;
  }
}
