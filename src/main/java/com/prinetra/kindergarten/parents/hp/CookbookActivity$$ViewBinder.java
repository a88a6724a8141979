/*
 * Connects CookbookActivity's annotated fields to the views in its layout and sends their clicks
 * back to the activity. bind looks up each id in source through the Finder, casts the view to the
 * field's type and stores it on target. For ids with click handlers it also installs a listener
 * that forwards to onClick; the five day rows forward to onClick and then onViewClicked. unbind
 * sets every field that bind assigned back to null. bind has to run before the activity touches
 * any of these fields.
 */
package com.prinetra.kindergarten.parents.hp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class CookbookActivity$$ViewBinder<T extends com.prinetra.kindergarten.parents.hp.CookbookActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id makes ButterKnife throw, and the quoted
   * text names the field and methods involved. castView likewise fails when the view is not the
   * field's declared type. The single local view is reused: each id is found, cast, stored and, if
   * clickable, given its listener before the next lookup replaces it. A listener must therefore be
   * attached before view is reassigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tvBack, "field 'backTv' and method 'onClick'");
    target.backTv = (TextView) finder.castView(view, R.id.tvBack, "field 'backTv'");
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, then passes the
    // clicked view to onClick, whose switch on the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = (View) finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
    target.contentLayout = (LinearLayout) finder.castView(view, R.id.contentLayout, "field 'contentLayout'");
    view = (View) finder.findRequiredView(source, R.id.monTv, "field 'monTv' and method 'onClick'");
    target.monTv = (TextView) finder.castView(view, R.id.monTv, "field 'monTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.monLine, "field 'monLine'");
    target.monLine = (ImageView) finder.castView(view, R.id.monLine, "field 'monLine'");
    view = (View) finder.findRequiredView(source, R.id.tueTv, "field 'tueTv' and method 'onClick'");
    target.tueTv = (TextView) finder.castView(view, R.id.tueTv, "field 'tueTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tueLine, "field 'tueLine'");
    target.tueLine = (ImageView) finder.castView(view, R.id.tueLine, "field 'tueLine'");
    view = (View) finder.findRequiredView(source, R.id.wedTv, "field 'wedTv' and method 'onClick'");
    target.wedTv = (TextView) finder.castView(view, R.id.wedTv, "field 'wedTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.wedLine, "field 'wedLine'");
    target.wedLine = (ImageView) finder.castView(view, R.id.wedLine, "field 'wedLine'");
    view = (View) finder.findRequiredView(source, R.id.thuTv, "field 'thuTv' and method 'onClick'");
    target.thuTv = (TextView) finder.castView(view, R.id.thuTv, "field 'thuTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.thuLine, "field 'thuLine'");
    target.thuLine = (ImageView) finder.castView(view, R.id.thuLine, "field 'thuLine'");
    view = (View) finder.findRequiredView(source, R.id.friTv, "field 'friTv' and method 'onClick'");
    target.friTv = (TextView) finder.castView(view, R.id.friTv, "field 'friTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.friLine, "field 'friLine'");
    target.friLine = (ImageView) finder.castView(view, R.id.friLine, "field 'friLine'");
    // emptyView and weekView are declared as plain View, so they are stored without castView and a
    // view of any type with these ids is accepted.
    view = (View) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = view;
    // weekView's listener reaches onClick, which opens the week picker anchored at this view.
    view = (View) finder.findRequiredView(source, R.id.weekView, "field 'weekView' and method 'onClick'");
    target.weekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'");
    target.valueTv = (TextView) finder.castView(view, R.id.valueTv, "field 'valueTv'");
    view = (View) finder.findRequiredView(source, R.id.contentSv, "field 'contentSv'");
    target.contentSv = (ScrollView) finder.castView(view, R.id.contentSv, "field 'contentSv'");
    view = (View) finder.findRequiredView(source, R.id.monDateTv, "field 'monDateTv'");
    target.monDateTv = (TextView) finder.castView(view, R.id.monDateTv, "field 'monDateTv'");
    view = (View) finder.findRequiredView(source, R.id.tueDateTv, "field 'tueDateTv'");
    target.tueDateTv = (TextView) finder.castView(view, R.id.tueDateTv, "field 'tueDateTv'");
    view = (View) finder.findRequiredView(source, R.id.wedDateTv, "field 'wedDateTv'");
    target.wedDateTv = (TextView) finder.castView(view, R.id.wedDateTv, "field 'wedDateTv'");
    view = (View) finder.findRequiredView(source, R.id.thuDateTv, "field 'thuDateTv'");
    target.thuDateTv = (TextView) finder.castView(view, R.id.thuDateTv, "field 'thuDateTv'");
    view = (View) finder.findRequiredView(source, R.id.friDateTv, "field 'friDateTv'");
    target.friDateTv = (TextView) finder.castView(view, R.id.friDateTv, "field 'friDateTv'");
    // The day rows are bound to two handlers. The listener calls onClick first and then
    // onViewClicked with the same view, so the day's content is rebuilt before onViewClicked runs.
    view = (View) finder.findRequiredView(source, R.id.ll_mon, "field 'mLlMon', method 'onClick', and method 'onViewClicked'");
    target.mLlMon = (LinearLayout) finder.castView(view, R.id.ll_mon, "field 'mLlMon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_tue, "field 'mLlTue', method 'onClick', and method 'onViewClicked'");
    target.mLlTue = (LinearLayout) finder.castView(view, R.id.ll_tue, "field 'mLlTue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onViewClicked(p0);
      }
    });
    // onClick maps this ll_web id and its field mLlWeb to Calendar.WEDNESDAY.
    view = (View) finder.findRequiredView(source, R.id.ll_web, "field 'mLlWeb', method 'onClick', and method 'onViewClicked'");
    target.mLlWeb = (LinearLayout) finder.castView(view, R.id.ll_web, "field 'mLlWeb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_thu, "field 'mLlThu', method 'onClick', and method 'onViewClicked'");
    target.mLlThu = (LinearLayout) finder.castView(view, R.id.ll_thu, "field 'mLlThu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_fri, "field 'mLlFri', method 'onClick', and method 'onViewClicked'");
    target.mLlFri = (LinearLayout) finder.castView(view, R.id.ll_fri, "field 'mLlFri'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Sets each field that bind assigned to null, in the same order, so the activity stops holding
   * the views; the click listeners installed on the views are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.backTv = null;
    target.titleTv = null;
    target.contentLayout = null;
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
    target.emptyView = null;
    target.weekView = null;
    target.valueTv = null;
    target.contentSv = null;
    target.monDateTv = null;
    target.tueDateTv = null;
    target.wedDateTv = null;
    target.thuDateTv = null;
    target.friDateTv = null;
    target.mLlMon = null;
    target.mLlTue = null;
    target.mLlWeb = null;
    target.mLlThu = null;
    target.mLlFri = null;
  }
}
