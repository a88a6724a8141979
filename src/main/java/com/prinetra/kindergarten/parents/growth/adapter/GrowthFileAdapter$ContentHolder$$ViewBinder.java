/*
 * Connects a ContentHolder to the views of its row layout. bind looks up each id in source through
 * the Finder, casts the view to the holder field's type and assigns it, and unbind sets those
 * fields back to null. Clicks on the more, modify and delete areas all go to the holder's single
 * onClick(View), which tells them apart by view id. bind has to run before the holder reads any of
 * these fields, as the ContentHolder constructor does through ButterKnife.bind.
 */
package com.prinetra.kindergarten.parents.growth.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.view.ReadMoreTextView;

public class GrowthFileAdapter$ContentHolder$$ViewBinder<T extends GrowthFileAdapter.ContentHolder> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout has no view with this id, and the description string
    // names the field in that error; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_fileType, "field 'tv_fileType'");
    target.tv_fileType = finder.castView(view, R.id.tv_fileType, "field 'tv_fileType'");
    view = finder.findRequiredView(source, R.id.tv_checktime, "field 'tv_checktime'");
    target.tv_checktime = finder.castView(view, R.id.tv_checktime, "field 'tv_checktime'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tv_age'");
    target.tv_age = finder.castView(view, R.id.tv_age, "field 'tv_age'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tv_height'");
    target.tv_height = finder.castView(view, R.id.tv_height, "field 'tv_height'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tv_remark'");
    target.tv_remark = finder.castView(view, R.id.tv_remark, "field 'tv_remark'");
    view = finder.findRequiredView(source, R.id.tv_detailDesc, "field 'tv_detailDesc'");
    target.tv_detailDesc = finder.castView(view, R.id.tv_detailDesc, "field 'tv_detailDesc'");
    view = finder.findRequiredView(source, R.id.rv_pics, "field 'rv_pics'");
    target.rv_pics = finder.castView(view, R.id.rv_pics, "field 'rv_pics'");
    // This view is both stored in a field and given a listener, so its description names both
    // uses.
    view = finder.findRequiredView(source, R.id.layout_moreToClick, "field 'layout_moreToClick' and method 'onClick'");
    target.layout_moreToClick = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clicktoshow, "field 'iv_clicktoshow'");
    target.iv_clicktoshow = finder.castView(view, R.id.iv_clicktoshow, "field 'iv_clicktoshow'");
    view = finder.findRequiredView(source, R.id.layout_operate, "field 'layout_operate'");
    target.layout_operate = view;
    view = finder.findRequiredView(source, R.id.tv_fromTeacher, "field 'tv_fromTeacher'");
    target.tv_fromTeacher = finder.castView(view, R.id.tv_fromTeacher, "field 'tv_fromTeacher'");
    // The modify and delete areas have no field; they are looked up only to attach the shared
    // onClick handler.
    view = finder.findRequiredView(source, R.id.layout_modify, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_delete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  public void unbind(T target) {
    target.tv_fileType = null;
    target.tv_checktime = null;
    target.tv_age = null;
    target.tv_height = null;
    target.tv_weight = null;
    target.tv_remark = null;
    target.tv_detailDesc = null;
    target.rv_pics = null;
    target.layout_moreToClick = null;
    target.iv_clicktoshow = null;
    target.layout_operate = null;
    target.tv_fromTeacher = null;
  }
}
