/*
 * Binds the album detail screen's views to the fields of an AlbumDetailActivity. bind looks up
 * each required view by id in source, casts it to its field's type and stores it on the target. It
 * also attaches a debouncing click listener that forwards to target.onClick on three views: the
 * back text, the comment action layout and the like action layout. unbind sets the same view
 * fields back to null so the activity stops referencing them. The click listeners already set on
 * the views are not removed.
 */
package com.prinetra.kindergarten.parents.album;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.view.MyGridView;
import com.xtl.htjy.videolibrary.video2.player.PolyvPlayerPreviewView;

public class AlbumDetailActivity$$ViewBinder<T extends AlbumDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Binding runs in a fixed order, one view at a time. Because every lookup is required, a layout
   * that lacks any of these ids makes the bind fail rather than leave a field null. The text
   * argument names the field or method, so that failure can say which view was wanted.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvBack, "field 'backTv' and method 'onClick'");
    target.backTv = finder.castView(view, R.id.tvBack, "field 'backTv'");
    // The debouncing listener drops a repeat tap that arrives while an earlier click is still
    // being handled, so a quick double tap on back calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.detailSv, "field 'detailSv'");
    target.detailSv = finder.castView(view, R.id.detailSv, "field 'detailSv'");
    view = finder.findRequiredView(source, R.id.userIv, "field 'userIv'");
    target.userIv = finder.castView(view, R.id.userIv, "field 'userIv'");
    view = finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.userNameTv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.dutyTv, "field 'dutyTv'");
    target.dutyTv = finder.castView(view, R.id.dutyTv, "field 'dutyTv'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.imgGv, "field 'imgGv'");
    target.imgGv = finder.castView(view, R.id.imgGv, "field 'imgGv'");
    view = finder.findRequiredView(source, R.id.allCommentTv, "field 'allCommentTv'");
    target.allCommentTv = finder.castView(view, R.id.allCommentTv, "field 'allCommentTv'");
    view = finder.findRequiredView(source, R.id.allLikeTv, "field 'allLikeTv'");
    target.allLikeTv = finder.castView(view, R.id.allLikeTv, "field 'allLikeTv'");
    view = finder.findRequiredView(source, R.id.actionLayout, "field 'actionLayout'");
    target.actionLayout = finder.castView(view, R.id.actionLayout, "field 'actionLayout'");
    view = finder.findRequiredView(source, R.id.resultRv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.resultRv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.actionLinearLayout, "field 'actionLinearLayout'");
    target.actionLinearLayout = finder.castView(view, R.id.actionLinearLayout, "field 'actionLinearLayout'");
    view = finder.findRequiredView(source, R.id.actionCommentTv, "field 'actionCommentTv'");
    target.actionCommentTv = finder.castView(view, R.id.actionCommentTv, "field 'actionCommentTv'");
    view = finder.findRequiredView(source, R.id.actionLikeTv, "field 'actionLikeTv'");
    target.actionLikeTv = finder.castView(view, R.id.actionLikeTv, "field 'actionLikeTv'");
    // The empty view is stored as a plain View, with no cast, because its field is declared as
    // View.
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.emptyTv, "field 'mEmptyTv'");
    target.mEmptyTv = finder.castView(view, R.id.emptyTv, "field 'mEmptyTv'");
    view = finder.findRequiredView(source, R.id.polyv_player_auxiliary_view, "field 'polyvPlayerPreviewView'");
    target.polyvPlayerPreviewView = finder.castView(view, R.id.polyv_player_auxiliary_view, "field 'polyvPlayerPreviewView'");
    // The comment and like action layouts get only a click listener and no field, so the activity
    // reaches them only through the View passed to onClick.
    view = finder.findRequiredView(source, R.id.commentActionLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.likeActionLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields assigned in bind are cleared here. Calling a field's methods after unbind
   * throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.backTv = null;
    target.titleTv = null;
    target.detailSv = null;
    target.userIv = null;
    target.userNameTv = null;
    target.dutyTv = null;
    target.timeTv = null;
    target.contentTv = null;
    target.imgGv = null;
    target.allCommentTv = null;
    target.allLikeTv = null;
    target.actionLayout = null;
    target.mRecyclerView = null;
    target.actionLinearLayout = null;
    target.actionCommentTv = null;
    target.actionLikeTv = null;
    target.mEmptyView = null;
    target.mEmptyTv = null;
    target.polyvPlayerPreviewView = null;
  }
}
