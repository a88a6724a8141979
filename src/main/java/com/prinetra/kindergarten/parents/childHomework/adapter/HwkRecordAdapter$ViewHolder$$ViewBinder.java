/*
 * Fills the view fields of HwkRecordAdapter.ViewHolder from one inflated row, and clears them
 * again. bind looks up each id on the source view through the Finder, then casts the result to the
 * declared type of the matching field. unbind sets the same thirteen fields to null, so the holder
 * stops referencing the row's views. ButterKnife.bind, called in the holder's constructor, finds
 * this class by the holder's class name. The ids and fields here must stay in step with the @Bind
 * annotations on the holder.
 */
package com.prinetra.kindergarten.parents.childHomework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.view.MyGridView;

/**
 * T is bounded by the holder type so the assignments compile against its package-private fields,
 * which is also why this class shares the holder's package.
 */
public class HwkRecordAdapter$ViewHolder$$ViewBinder<T extends HwkRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view; the quoted field name in each call only labels the error raised when
   * an id is missing or the view has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView locates the view by id, and castView gives it
    // the field's type; the local view is reused for every field.
    view = finder.findRequiredView(source, R.id.userIv, "field 'mUserIv'");
    target.mUserIv = finder.castView(view, R.id.userIv, "field 'mUserIv'");
    view = finder.findRequiredView(source, R.id.userNameTv, "field 'mUserNameTv'");
    target.mUserNameTv = finder.castView(view, R.id.userNameTv, "field 'mUserNameTv'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.timeTv, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.userLayout, "field 'mUserLayout'");
    target.mUserLayout = finder.castView(view, R.id.userLayout, "field 'mUserLayout'");
    view = finder.findRequiredView(source, R.id.newIv, "field 'mNewIv'");
    target.mNewIv = finder.castView(view, R.id.newIv, "field 'mNewIv'");
    view = finder.findRequiredView(source, R.id.noticeTitleTv, "field 'mNoticeTitleTv'");
    target.mNoticeTitleTv = finder.castView(view, R.id.noticeTitleTv, "field 'mNoticeTitleTv'");
    view = finder.findRequiredView(source, R.id.noticeContentTv, "field 'mNoticeContentTv'");
    target.mNoticeContentTv = finder.castView(view, R.id.noticeContentTv, "field 'mNoticeContentTv'");
    // The layout must declare the app's MyGridView for imgGv, since the cast targets that class
    // and not a plain GridView.
    view = finder.findRequiredView(source, R.id.imgGv, "field 'mImgGv'");
    target.mImgGv = finder.castView(view, R.id.imgGv, "field 'mImgGv'");
    view = finder.findRequiredView(source, R.id.tvIsComplete, "field 'mTvIsComplete'");
    target.mTvIsComplete = finder.castView(view, R.id.tvIsComplete, "field 'mTvIsComplete'");
    view = finder.findRequiredView(source, R.id.tvNotComplete, "field 'mTvNotComplete'");
    target.mTvNotComplete = finder.castView(view, R.id.tvNotComplete, "field 'mTvNotComplete'");
    view = finder.findRequiredView(source, R.id.tvIsSure, "field 'mTvIsSure'");
    target.mTvIsSure = finder.castView(view, R.id.tvIsSure, "field 'mTvIsSure'");
    view = finder.findRequiredView(source, R.id.rvHomeworkComment, "field 'mRvHomeworkComment'");
    target.mRvHomeworkComment = finder.castView(view, R.id.rvHomeworkComment, "field 'mRvHomeworkComment'");
    view = finder.findRequiredView(source, R.id.rl_is_complete, "field 'rl_is_complete'");
    target.rl_is_complete = finder.castView(view, R.id.rl_is_complete, "field 'rl_is_complete'");
  }

  /**
   * Nulls exactly the fields that bind set, so the holder drops its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mUserIv = null;
    target.mUserNameTv = null;
    target.mTimeTv = null;
    target.mUserLayout = null;
    target.mNewIv = null;
    target.mNoticeTitleTv = null;
    target.mNoticeContentTv = null;
    target.mImgGv = null;
    target.mTvIsComplete = null;
    target.mTvNotComplete = null;
    target.mTvIsSure = null;
    target.mRvHomeworkComment = null;
    target.rl_is_complete = null;
  }
}
