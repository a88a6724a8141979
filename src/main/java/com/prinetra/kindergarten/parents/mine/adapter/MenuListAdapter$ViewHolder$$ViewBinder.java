/*
 * Fills the five row views of a MenuListAdapter.ViewHolder from an inflated row and clears them
 * again. bind looks each id up in the source with findRequiredView, which throws if the id is
 * missing from the row. It then casts the found view to the field's declared type. unbind nulls
 * the same five fields, so the holder stops referencing the row's views.
 */
package com.prinetra.kindergarten.parents.mine.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class MenuListAdapter$ViewHolder$$ViewBinder<T extends com.prinetra.kindergarten.parents.mine.adapter.MenuListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field and appears in the exception message when the lookup
    // or the cast fails.
    view = finder.findRequiredView(source, R.id.menuTv, "field 'menuTv'");
    target.menuTv = finder.castView(view, R.id.menuTv, "field 'menuTv'");
    view = finder.findRequiredView(source, R.id.menuNewIv, "field 'menuNewIv'");
    target.menuNewIv = finder.castView(view, R.id.menuNewIv, "field 'menuNewIv'");
    view = finder.findRequiredView(source, R.id.menuTipTv, "field 'menuTipTv'");
    target.menuTipTv = finder.castView(view, R.id.menuTipTv, "field 'menuTipTv'");
    view = finder.findRequiredView(source, R.id.menuIv, "field 'menuIv'");
    target.menuIv = finder.castView(view, R.id.menuIv, "field 'menuIv'");
    view = finder.findRequiredView(source, R.id.menuJumpIv, "field 'menuJumpIv'");
    target.menuJumpIv = finder.castView(view, R.id.menuJumpIv, "field 'menuJumpIv'");
  }

  @Override public void unbind(T target) {
    target.menuTv = null;
    target.menuNewIv = null;
    target.menuTipTv = null;
    target.menuIv = null;
    target.menuJumpIv = null;
  }
}
