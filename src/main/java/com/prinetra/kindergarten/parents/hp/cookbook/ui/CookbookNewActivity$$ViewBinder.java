/*
 * Binds the cookbook screen's views into a CookbookNewActivity and wires their clicks. bind looks
 * up each id in source through the Finder, casts the view to the field's type and stores it on the
 * target, and unbind sets the same fields back to null. findRequiredView throws when an id is
 * missing, using the quoted text to name the field and method, so the layout must contain every id
 * listed here. Eight views forward clicks to target.onClick through DebouncingOnClickListener,
 * which ignores clicks that come in quick succession.
 */
package com.prinetra.kindergarten.parents.hp.cookbook.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class CookbookNewActivity$$ViewBinder<T extends CookbookNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener must come right after its
    // own findRequiredView, before view is reassigned to the next id.
    View view;
    view = finder.findRequiredView(source, R.id.tvBack, "field 'backTv' and method 'onClick'");
    // castView checks the found view against the field's type and fails with the quoted field name
    // if the layout's view is of another class.
    target.backTv = finder.castView(view, R.id.tvBack, "field 'backTv'");
    // The listener keeps the final target and passes on the clicked view, so onClick can tell the
    // eight sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'onClick'");
    target.tvMore = finder.castView(view, R.id.tvMore, "field 'tvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weekView, "field 'weekView' and method 'onClick'");
    // weekView is a plain View field, so it is stored without a cast.
    target.weekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'");
    target.valueTv = finder.castView(view, R.id.valueTv, "field 'valueTv'");
    view = finder.findRequiredView(source, R.id.monTv, "field 'monTv' and method 'onClick'");
    target.monTv = finder.castView(view, R.id.monTv, "field 'monTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tueTv, "field 'tueTv' and method 'onClick'");
    target.tueTv = finder.castView(view, R.id.tueTv, "field 'tueTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wedTv, "field 'wedTv' and method 'onClick'");
    target.wedTv = finder.castView(view, R.id.wedTv, "field 'wedTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.thuTv, "field 'thuTv' and method 'onClick'");
    target.thuTv = finder.castView(view, R.id.thuTv, "field 'thuTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.friTv, "field 'friTv' and method 'onClick'");
    target.friTv = finder.castView(view, R.id.friTv, "field 'friTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views are bound as fields only: taps on the date labels, underline images,
    // list and empty image do not reach onClick.
    view = finder.findRequiredView(source, R.id.monDateTv, "field 'monDateTv'");
    target.monDateTv = finder.castView(view, R.id.monDateTv, "field 'monDateTv'");
    view = finder.findRequiredView(source, R.id.tueDateTv, "field 'tueDateTv'");
    target.tueDateTv = finder.castView(view, R.id.tueDateTv, "field 'tueDateTv'");
    view = finder.findRequiredView(source, R.id.wedDateTv, "field 'wedDateTv'");
    target.wedDateTv = finder.castView(view, R.id.wedDateTv, "field 'wedDateTv'");
    view = finder.findRequiredView(source, R.id.thuDateTv, "field 'thuDateTv'");
    target.thuDateTv = finder.castView(view, R.id.thuDateTv, "field 'thuDateTv'");
    view = finder.findRequiredView(source, R.id.friDateTv, "field 'friDateTv'");
    target.friDateTv = finder.castView(view, R.id.friDateTv, "field 'friDateTv'");
    view = finder.findRequiredView(source, R.id.monLine, "field 'monLine'");
    target.monLine = finder.castView(view, R.id.monLine, "field 'monLine'");
    view = finder.findRequiredView(source, R.id.tueLine, "field 'tueLine'");
    target.tueLine = finder.castView(view, R.id.tueLine, "field 'tueLine'");
    view = finder.findRequiredView(source, R.id.wedLine, "field 'wedLine'");
    target.wedLine = finder.castView(view, R.id.wedLine, "field 'wedLine'");
    view = finder.findRequiredView(source, R.id.thuLine, "field 'thuLine'");
    target.thuLine = finder.castView(view, R.id.thuLine, "field 'thuLine'");
    view = finder.findRequiredView(source, R.id.friLine, "field 'friLine'");
    target.friLine = finder.castView(view, R.id.friLine, "field 'friLine'");
    // The list and the empty-state image, which the activity's success and empty layouts show one
    // at a time.
    view = finder.findRequiredView(source, R.id.cookbookRv, "field 'cookbookRv'");
    target.cookbookRv = finder.castView(view, R.id.cookbookRv, "field 'cookbookRv'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  /**
   * Clears all 22 fields that bind set, so the target holds no view references afterwards; the
   * listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.backTv = null;
    target.titleTv = null;
    target.tvMore = null;
    target.weekView = null;
    target.valueTv = null;
    target.monTv = null;
    target.tueTv = null;
    target.wedTv = null;
    target.thuTv = null;
    target.friTv = null;
    target.monDateTv = null;
    target.tueDateTv = null;
    target.wedDateTv = null;
    target.thuDateTv = null;
    target.friDateTv = null;
    target.monLine = null;
    target.tueLine = null;
    target.wedLine = null;
    target.thuLine = null;
    target.friLine = null;
    target.cookbookRv = null;
    target.emptyView = null;
  }
}
