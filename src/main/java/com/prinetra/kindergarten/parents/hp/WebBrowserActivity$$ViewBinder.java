/*
 * Wires WebBrowserActivity's title bar, back, menu and extra layout views to its fields by id, and
 * routes clicks on the back and menu views and on back_tv to onClickEvent. Each lookup stops with
 * an error if the view is missing from the layout, and unbind clears the six fields that bind set.
 */
package com.prinetra.kindergarten.parents.hp;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class WebBrowserActivity$$ViewBinder<T extends com.prinetra.kindergarten.parents.hp.WebBrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout_appBarLayout id fills the field named titleBar, so the id and the field name
    // differ.
    view = finder.findRequiredView(source, R.id.layout_appBarLayout, "field 'titleBar'");
    target.titleBar = view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'onClickEvent'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title_tv, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.menu_iv, "field 'menu_iv' and method 'onClickEvent'");
    target.menu_iv = finder.castView(view, R.id.menu_iv, "field 'menu_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.navigation1, "field 'navigation1'");
    target.navigation1 = view;
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar1'");
    target.toolbar1 = view;
    // back_tv has no field, only a click binding, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_tv, "method 'onClickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.back_iv = null;
    target.tvTitle = null;
    target.menu_iv = null;
    target.navigation1 = null;
    target.toolbar1 = null;
  }
}
