/*
 * Wires the activity's views from its layout into its fields and sends their taps to one click
 * handler. bind looks up each required id in the source and casts it to the field's type where
 * that type is narrower than View. It stores the view on the target and, for clickable ids,
 * attaches a debouncing listener that passes the tapped view to target.onClick, which tells the
 * views apart by id. unbind later clears the stored references. bind must run before any code
 * reads these fields, and every id it looks up must exist in the inflated layout.
 */
package com.prinetra.kindergarten.parents.weekCourse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

/**
 * Generic over T, so any subclass of CourseActivity reuses this binder; each field it writes must
 * be visible from this package.
 */
public class CourseActivity$$ViewBinder<T extends CourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvBack, "field 'backTv' and method 'onClick'");
    target.backTv = finder.castView(view, R.id.tvBack, "field 'backTv'");
    // The debouncing listener ignores a tap that arrives while an earlier debounced tap is still
    // being handled in the same frame, so a quick double tap on back reaches onClick once.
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
    view = finder.findRequiredView(source, R.id.v_line, "field 'v_line'");
    // Fields declared as plain View are stored as found, with no cast.
    target.v_line = view;
    view = finder.findRequiredView(source, R.id.monTv, "field 'monTv'");
    target.monTv = finder.castView(view, R.id.monTv, "field 'monTv'");
    view = finder.findRequiredView(source, R.id.monLine, "field 'monLine'");
    target.monLine = finder.castView(view, R.id.monLine, "field 'monLine'");
    view = finder.findRequiredView(source, R.id.tueTv, "field 'tueTv'");
    target.tueTv = finder.castView(view, R.id.tueTv, "field 'tueTv'");
    view = finder.findRequiredView(source, R.id.tueLine, "field 'tueLine'");
    target.tueLine = finder.castView(view, R.id.tueLine, "field 'tueLine'");
    view = finder.findRequiredView(source, R.id.wedTv, "field 'wedTv'");
    target.wedTv = finder.castView(view, R.id.wedTv, "field 'wedTv'");
    view = finder.findRequiredView(source, R.id.wedLine, "field 'wedLine'");
    target.wedLine = finder.castView(view, R.id.wedLine, "field 'wedLine'");
    view = finder.findRequiredView(source, R.id.thuTv, "field 'thuTv'");
    target.thuTv = finder.castView(view, R.id.thuTv, "field 'thuTv'");
    view = finder.findRequiredView(source, R.id.thuLine, "field 'thuLine'");
    target.thuLine = finder.castView(view, R.id.thuLine, "field 'thuLine'");
    view = finder.findRequiredView(source, R.id.friTv, "field 'friTv'");
    target.friTv = finder.castView(view, R.id.friTv, "field 'friTv'");
    view = finder.findRequiredView(source, R.id.friLine, "field 'friLine'");
    target.friLine = finder.castView(view, R.id.friLine, "field 'friLine'");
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
    view = finder.findRequiredView(source, R.id.cookbookRv, "field 'cookbookRv'");
    target.cookbookRv = finder.castView(view, R.id.cookbookRv, "field 'cookbookRv'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.addLayout, "field 'addLayout'");
    target.addLayout = view;
    view = finder.findRequiredView(source, R.id.topLayout, "field 'topLayout'");
    target.topLayout = view;
    view = finder.findRequiredView(source, R.id.weekView, "field 'weekView' and method 'onClick'");
    target.weekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'");
    target.valueTv = finder.castView(view, R.id.valueTv, "field 'valueTv'");
    view = finder.findRequiredView(source, R.id.h_line, "field 'h_line'");
    target.h_line = view;
    // The five day tabs are looked up only to attach listeners and no field keeps them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_mon, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tue, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_web, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_thu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fri, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.backTv = null;
    target.titleTv = null;
    target.tvMore = null;
    target.v_line = null;
    target.monTv = null;
    target.monLine = null;
    target.tueTv = null;
    target.tueLine = null;
    target.wedTv = null;
    target.wedLine = null;
    target.thuTv = null;
    target.thuLine = null;
    target.friTv = null;
    target.friLine = null;
    target.monDateTv = null;
    target.tueDateTv = null;
    target.wedDateTv = null;
    target.thuDateTv = null;
    target.friDateTv = null;
    target.cookbookRv = null;
    target.emptyView = null;
    target.addLayout = null;
    target.topLayout = null;
    target.weekView = null;
    target.valueTv = null;
    target.h_line = null;
  }
}
