/*
 * Binds the check-in activity's title bar, tab layout and two header icons to its fields. It
 * routes clicks on both icons and on the back button to the activity's single onClick, which
 * branches on the view id. Each click listener is a DebouncingOnClickListener, which drops a
 * repeat click arriving before the previous one has been handled.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.ui;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class ShuttleSchoolbusCheckActivity$$ViewBinder<T extends com.prinetra.kindergarten.parents.hp.shuttlecheck.ui.ShuttleSchoolbusCheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = view;
    view = finder.findRequiredView(source, R.id.tabLayout_shuttleCheck, "field 'tabLayout_shuttleCheck'");
    target.tabLayout_shuttleCheck = (TabLayout) finder.castView(view, R.id.tabLayout_shuttleCheck, "field 'tabLayout_shuttleCheck'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'onClick'");
    target.iv_more = (ImageView) finder.castView(view, R.id.iv_more, "field 'iv_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_schoolbus, "field 'iv_schoolbus' and method 'onClick'");
    target.iv_schoolbus = (ImageView) finder.castView(view, R.id.iv_schoolbus, "field 'iv_schoolbus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button gets only a click handler and no field, so nothing for it is cleared on
    // unbind.
    view = finder.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the four fields are nulled. The click listeners set in bind stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.tabLayout_shuttleCheck = null;
    target.iv_more = null;
    target.iv_schoolbus = null;
  }
}
