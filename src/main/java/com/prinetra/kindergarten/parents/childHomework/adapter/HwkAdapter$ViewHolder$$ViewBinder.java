/*
 * Wires the ten widget fields of HwkAdapter.ViewHolder to the views of one list row and clears
 * them again. bind runs a find-then-cast step for each field against the source view. unbind sets
 * the same fields back to null so the holder no longer references the row's views.
 */
package com.prinetra.kindergarten.parents.childHomework.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class HwkAdapter$ViewHolder$$ViewBinder<T extends HwkAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.imgGv, "field 'mImgGv'");
    target.mImgGv = finder.castView(view, R.id.imgGv, "field 'mImgGv'");
    view = finder.findRequiredView(source, R.id.tvIsComplete, "field 'mTvIsComplete'");
    target.mTvIsComplete = finder.castView(view, R.id.tvIsComplete, "field 'mTvIsComplete'");
    view = finder.findRequiredView(source, R.id.tvNotComplete, "field 'mTvNotComplete'");
    target.mTvNotComplete = finder.castView(view, R.id.tvNotComplete, "field 'mTvNotComplete'");
  }

  @Override
  public void unbind(T target) {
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
  }
}
