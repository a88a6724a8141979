/*
 * Wires the four widget fields of HwkCommentAdapter.CommentViewHolder to a comment row's views and
 * releases them. bind finds each id under source and casts it to the field's type, and unbind
 * nulls the same four fields.
 */
package com.prinetra.kindergarten.parents.childHomework.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class HwkCommentAdapter$CommentViewHolder$$ViewBinder<T extends HwkCommentAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type fails here with the quoted field description, when
    // the holder is created rather than when a comment is bound.
    view = finder.findRequiredView(source, R.id.ivHomeworkCommentHead, "field 'mIvHomeworkCommentHead'");
    target.mIvHomeworkCommentHead = finder.castView(view, R.id.ivHomeworkCommentHead, "field 'mIvHomeworkCommentHead'");
    view = finder.findRequiredView(source, R.id.tvHomeworkCommitName, "field 'mTvHomeworkCommitName'");
    target.mTvHomeworkCommitName = finder.castView(view, R.id.tvHomeworkCommitName, "field 'mTvHomeworkCommitName'");
    view = finder.findRequiredView(source, R.id.tvHomeworkCommitContent, "field 'mTvHomeworkCommitContent'");
    target.mTvHomeworkCommitContent = finder.castView(view, R.id.tvHomeworkCommitContent, "field 'mTvHomeworkCommitContent'");
    view = finder.findRequiredView(source, R.id.llHomeworkCommentLine, "field 'mLlHomeworkCommentLine'");
    target.mLlHomeworkCommentLine = finder.castView(view, R.id.llHomeworkCommentLine, "field 'mLlHomeworkCommentLine'");
  }

  @Override
  public void unbind(T target) {
    // Must mirror bind field for field so that no view stays referenced after unbinding.
    target.mIvHomeworkCommentHead = null;
    target.mTvHomeworkCommitName = null;
    target.mTvHomeworkCommitContent = null;
    target.mLlHomeworkCommentLine = null;
  }
}
