/*
 * Fills the eleven views of a MorningCheckRecordAdapter.ViewHolder from an inflated record row,
 * then clears them on unbind. Layout ids and field names differ; for example, userIv is bound to
 * mUserIv and tv_beizhu to mTvBeizhu. The quoted text gives the field name so that an error
 * message points at the holder field. findRequiredView throws when an id is missing from the row.
 * castView converts each view to the field's declared type, and it fails if the layout holds a
 * different kind of view.
 */
package com.prinetra.kindergarten.parents.morningcheck.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class MorningCheckRecordAdapter$ViewHolder$$ViewBinder<T extends com.prinetra.kindergarten.parents.morningcheck.adapter.MorningCheckRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userIv, "field 'mUserIv'");
    target.mUserIv = finder.castView(view, R.id.userIv, "field 'mUserIv'");
    view = finder.findRequiredView(source, R.id.userNameTv, "field 'mUserNameTv'");
    target.mUserNameTv = finder.castView(view, R.id.userNameTv, "field 'mUserNameTv'");
    view = finder.findRequiredView(source, R.id.userClassTv, "field 'mUserClassTv'");
    target.mUserClassTv = finder.castView(view, R.id.userClassTv, "field 'mUserClassTv'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    // mUserLayout is declared as a LinearLayout, so the userLayout view in the layout must be one
    // for the cast to succeed.
    view = finder.findRequiredView(source, R.id.userLayout, "field 'mUserLayout'");
    target.mUserLayout = finder.castView(view, R.id.userLayout, "field 'mUserLayout'");
    view = finder.findRequiredView(source, R.id.tv_result_time, "field 'mTvResultTime'");
    target.mTvResultTime = finder.castView(view, R.id.tv_result_time, "field 'mTvResultTime'");
    view = finder.findRequiredView(source, R.id.iv_result_num, "field 'mIvResultNum'");
    target.mIvResultNum = finder.castView(view, R.id.iv_result_num, "field 'mIvResultNum'");
    view = finder.findRequiredView(source, R.id.tv_result_num, "field 'mTvResultNum'");
    target.mTvResultNum = finder.castView(view, R.id.tv_result_num, "field 'mTvResultNum'");
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'mTvDescribe'");
    target.mTvDescribe = finder.castView(view, R.id.tv_describe, "field 'mTvDescribe'");
    view = finder.findRequiredView(source, R.id.tv_checkman, "field 'mTvCheckman'");
    target.mTvCheckman = finder.castView(view, R.id.tv_checkman, "field 'mTvCheckman'");
    view = finder.findRequiredView(source, R.id.tv_beizhu, "field 'mTvBeizhu'");
    target.mTvBeizhu = finder.castView(view, R.id.tv_beizhu, "field 'mTvBeizhu'");
  }

  /**
   * Clears every field that bind assigned, in the same order, so the holder keeps no reference to
   * the row's views.
   */
  @Override public void unbind(T target) {
    target.mUserIv = null;
    target.mUserNameTv = null;
    target.mUserClassTv = null;
    target.mTvDate = null;
    target.mUserLayout = null;
    target.mTvResultTime = null;
    target.mIvResultNum = null;
    target.mTvResultNum = null;
    target.mTvDescribe = null;
    target.mTvCheckman = null;
    target.mTvBeizhu = null;
  }
}
