/*
 * Connects each view field of a RemarkDetailActivity to the view with the matching id, and
 * releases them again. bind looks every id up in source through the ButterKnife Finder, casts the
 * view to the field's declared type and assigns it to target. The back, edit and comment views
 * also get a click listener that forwards to target.onClick. unbind nulls the same twenty fields
 * that bind set, so it is meant to follow a bind of the same target.
 */
package com.prinetra.kindergarten.parents.growth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.view.StarRatingBox;

public class RemarkDetailActivity$$ViewBinder<T extends RemarkDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per target after its layout is in place. An id missing from source makes
   * findRequiredView fail, and the description string (the field and, where present, the method)
   * is what that error reports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvBack, "field 'backTv' and method 'onClick'");
    // castView casts to the type of backTv, so a view of another class under this id fails here
    // rather than at first use.
    target.backTv = finder.castView(view, R.id.tvBack, "field 'backTv'");
    // Clicks go through the debouncing listener, which drops a click that follows another too
    // closely, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.contentLayout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.remarkIv, "field 'remarkIv'");
    target.remarkIv = finder.castView(view, R.id.remarkIv, "field 'remarkIv'");
    view = finder.findRequiredView(source, R.id.weekTv, "field 'weekTv'");
    target.weekTv = finder.castView(view, R.id.weekTv, "field 'weekTv'");
    view = finder.findRequiredView(source, R.id.allGoodIv, "field 'allGoodIv'");
    target.allGoodIv = finder.castView(view, R.id.allGoodIv, "field 'allGoodIv'");
    // The six rating boxes are StarRatingBox views, so the cast fails if the layout puts a
    // different class under these ids.
    view = finder.findRequiredView(source, R.id.sleepStarBox, "field 'sleepStarBox'");
    target.sleepStarBox = finder.castView(view, R.id.sleepStarBox, "field 'sleepStarBox'");
    view = finder.findRequiredView(source, R.id.actStarBox, "field 'actStarBox'");
    target.actStarBox = finder.castView(view, R.id.actStarBox, "field 'actStarBox'");
    view = finder.findRequiredView(source, R.id.mannerStarBox, "field 'mannerStarBox'");
    target.mannerStarBox = finder.castView(view, R.id.mannerStarBox, "field 'mannerStarBox'");
    view = finder.findRequiredView(source, R.id.healthStarBox, "field 'healthStarBox'");
    target.healthStarBox = finder.castView(view, R.id.healthStarBox, "field 'healthStarBox'");
    view = finder.findRequiredView(source, R.id.eatStarBox, "field 'eatStarBox'");
    target.eatStarBox = finder.castView(view, R.id.eatStarBox, "field 'eatStarBox'");
    view = finder.findRequiredView(source, R.id.sportStarBox, "field 'sportStarBox'");
    target.sportStarBox = finder.castView(view, R.id.sportStarBox, "field 'sportStarBox'");
    view = finder.findRequiredView(source, R.id.newIv, "field 'newIv'");
    target.newIv = finder.castView(view, R.id.newIv, "field 'newIv'");
    view = finder.findRequiredView(source, R.id.editTv, "field 'editTv' and method 'onClick'");
    target.editTv = finder.castView(view, R.id.editTv, "field 'editTv'");
    // Edit, and the comment view below, forward to the same onClick as back, and the activity
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.teacherCommentTv, "field 'teacherCommentTv'");
    target.teacherCommentTv = finder.castView(view, R.id.teacherCommentTv, "field 'teacherCommentTv'");
    view = finder.findRequiredView(source, R.id.parentTv, "field 'parentTv'");
    target.parentTv = finder.castView(view, R.id.parentTv, "field 'parentTv'");
    view = finder.findRequiredView(source, R.id.parentIv, "field 'parentIv'");
    target.parentIv = finder.castView(view, R.id.parentIv, "field 'parentIv'");
    view = finder.findRequiredView(source, R.id.parentLayout, "field 'parentLayout'");
    target.parentLayout = finder.castView(view, R.id.parentLayout, "field 'parentLayout'");
    view = finder.findRequiredView(source, R.id.teacherLayout, "field 'teacherLayout'");
    target.teacherLayout = finder.castView(view, R.id.teacherLayout, "field 'teacherLayout'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'onClick'");
    target.tv_comment = finder.castView(view, R.id.tv_comment, "field 'tv_comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the activity's references are cleared; the click listeners set in bind stay attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target.backTv = null;
    target.titleTv = null;
    target.contentLayout = null;
    target.remarkIv = null;
    target.weekTv = null;
    target.allGoodIv = null;
    target.sleepStarBox = null;
    target.actStarBox = null;
    target.mannerStarBox = null;
    target.healthStarBox = null;
    target.eatStarBox = null;
    target.sportStarBox = null;
    target.newIv = null;
    target.editTv = null;
    target.teacherCommentTv = null;
    target.parentTv = null;
    target.parentIv = null;
    target.parentLayout = null;
    target.teacherLayout = null;
    target.tv_comment = null;
  }
}
