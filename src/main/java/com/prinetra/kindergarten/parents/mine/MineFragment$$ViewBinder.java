/*
 * Binds the views of a MineFragment layout onto the fragment's fields and wires up click handling,
 * then clears those fields again on unbind. bind looks up each view by id in source through the
 * ButterKnife finder and casts it to the field's type. For settingIv, videoTv and cookbookTv it
 * also attaches a debouncing listener that forwards to the fragment's single onClick. unbind nulls
 * the same ten fields that bind assigns.
 */
package com.prinetra.kindergarten.parents.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.view.MyListView;

public class MineFragment$$ViewBinder<T extends com.prinetra.kindergarten.parents.mine.MineFragment>
  implements ButterKnife.ViewBinder<T> {
    @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so the inflated
    // layout must contain every id bound below. The description string only appears in that
    // failure message.
    view = finder.findRequiredView(source, R.id.settingIv, "field 'settingIv' and method 'onClick'");
    target.settingIv = (ImageView) finder.castView(view, R.id.settingIv, "field 'settingIv'");
    // The debouncing listener ignores a second click that arrives before the first one's handling
    // has finished, so a fast double tap starts onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
        });
      view = finder.findRequiredView(source, R.id.settingNewIv, "field 'settingNewIv'");
    target.settingNewIv = (ImageView) finder.castView(view, R.id.settingNewIv, "field 'settingNewIv'");
    view = finder.findRequiredView(source, R.id.childIv, "field 'childIv'");
    target.childIv = (ImageView) finder.castView(view, R.id.childIv, "field 'childIv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.classTv, "field 'classTv'");
    target.classTv = (TextView) finder.castView(view, R.id.classTv, "field 'classTv'");
    view = finder.findRequiredView(source, R.id.ageTv, "field 'ageTv'");
    target.ageTv = (TextView) finder.castView(view, R.id.ageTv, "field 'ageTv'");
    view = finder.findRequiredView(source, R.id.videoTv, "field 'videoTv' and method 'onClick'");
    // castView requires the view under this id to be an ImageView, which matches the field type.
    // Any other widget makes the cast fail during bind.
    target.videoTv = (ImageView) finder.castView(view, R.id.videoTv, "field 'videoTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
        });
      view = finder.findRequiredView(source, R.id.cookbookTv, "field 'cookbookTv' and method 'onClick'");
    target.cookbookTv = (ImageView) finder.castView(view, R.id.cookbookTv, "field 'cookbookTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
        });
      view = finder.findRequiredView(source, R.id.firstMenuList, "field 'firstMenuList'");
    target.firstMenuList = (MyListView) finder.castView(view, R.id.firstMenuList, "field 'firstMenuList'");
    view = finder.findRequiredView(source, R.id.secondMenuList, "field 'secondMenuList'");
    target.secondMenuList = (MyListView) finder.castView(view, R.id.secondMenuList, "field 'secondMenuList'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the fragment's references to the old view hierarchy. Code
    // that reads these fields after unbind sees null until the next bind.
    target.settingIv = null;
    target.settingNewIv = null;
    target.childIv = null;
    target.nameTv = null;
    target.classTv = null;
    target.ageTv = null;
    target.videoTv = null;
    target.cookbookTv = null;
    target.firstMenuList = null;
    target.secondMenuList = null;
  }
}
