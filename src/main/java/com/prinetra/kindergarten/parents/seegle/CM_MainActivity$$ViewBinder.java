/*
 * Binds the views of CM_MainActivity's layout to its fields and routes clicks on the back view to
 * the activity's onClick. bind looks up each view by resource id in the source, casts it to the
 * field's type and stores it on the target. unbind sets the same ten fields back to null. bind
 * must run before the activity reads any of these fields. A view missing from the layout makes
 * findRequiredView fail with the quoted description.
 */
package com.prinetra.kindergarten.parents.seegle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class CM_MainActivity$$ViewBinder<T extends com.prinetra.kindergarten.parents.seegle.CM_MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is followed by a cast checked against the field type, so a layout view of the
   * wrong class fails here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tvBack, "field 'tvBack'");
    // The debouncing listener ignores clicks that follow too quickly, so rapid taps on the back
    // view reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.videoPhotoIv, "field 'videoPhotoIv'");
    target.videoPhotoIv = finder.castView(view, R.id.videoPhotoIv, "field 'videoPhotoIv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.classTv, "field 'classTv'");
    target.classTv = finder.castView(view, R.id.classTv, "field 'classTv'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.deviceGrid, "field 'deviceGrid'");
    target.deviceGrid = finder.castView(view, R.id.deviceGrid, "field 'deviceGrid'");
    // timeLayout and emptyView are declared as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.timeLayout, "field 'timeLayout'");
    target.timeLayout = view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = view;
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays attached to the
   * view itself.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.videoPhotoIv = null;
    target.nameTv = null;
    target.classTv = null;
    target.timeTv = null;
    target.progressBar = null;
    target.deviceGrid = null;
    target.timeLayout = null;
    target.emptyView = null;
  }
}
