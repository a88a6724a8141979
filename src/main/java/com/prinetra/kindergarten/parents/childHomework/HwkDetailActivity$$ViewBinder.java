/*
 * Connects the homework detail screen's fields and click handling to its inflated layout. bind
 * looks up 20 views by id in the source, casts each to its field's type and stores it in the
 * matching field of the target. Fifteen of those views also get a click listener that forwards to
 * the target's single onViewClicked handler, which then tells the views apart by id. unbind sets
 * the same 20 fields back to null so the target stops holding views once the binding is released.
 */
package com.prinetra.kindergarten.parents.childHomework;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.view.MyGridView;

/**
 * The type parameter is bounded by HwkDetailActivity so that the generic target can reach its
 * package-private m-prefixed view fields and its onViewClicked method directly, without casts.
 */
public class HwkDetailActivity$$ViewBinder<T extends HwkDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Looks up each view in the source through the finder, one id at a time. The order only
     * decides which lookup fails first. Because every lookup uses findRequiredView, a layout
     * without any one of these ids makes binding throw before the screen is used.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup. Each block overwrites it, so a listener is always attached to
        // the view found just before it.
        View view;
        // The quoted text names the field and method that need this id. ButterKnife uses it to
        // build the error message when the view is missing or has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.tvBack, "field 'mTvBack' and method 'onViewClicked'");
        target.mTvBack = (TextView) finder.castView(view, R.id.tvBack, "field 'mTvBack'");
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // being handled. Because that state is shared by all such listeners, a fast double tap
        // cannot, for example, start two HwkNewActivity screens from the edit or commit areas.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.remarkTv, "field 'mRemarkTv' and method 'onViewClicked'");
        target.mRemarkTv = (TextView) finder.castView(view, R.id.remarkTv, "field 'mRemarkTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fileTv, "field 'mFileTv' and method 'onViewClicked'");
        target.mFileTv = (TextView) finder.castView(view, R.id.fileTv, "field 'mFileTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.titleTv, "field 'mTitleTv' and method 'onViewClicked'");
        target.mTitleTv = (TextView) finder.castView(view, R.id.titleTv, "field 'mTitleTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.userIv, "field 'mUserIv' and method 'onViewClicked'");
        target.mUserIv = (ImageView) finder.castView(view, R.id.userIv, "field 'mUserIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.authorTv, "field 'mAuthorTv' and method 'onViewClicked'");
        target.mAuthorTv = (TextView) finder.castView(view, R.id.authorTv, "field 'mAuthorTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.classTv, "field 'mClassTv' and method 'onViewClicked'");
        target.mClassTv = (TextView) finder.castView(view, R.id.classTv, "field 'mClassTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.timeTv, "field 'mTimeTv' and method 'onViewClicked'");
        target.mTimeTv = (TextView) finder.castView(view, R.id.timeTv, "field 'mTimeTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The status labels, image grid, content layout and comment list are bound without
        // listeners. Their descriptions name only a field, so taps on them never reach
        // onViewClicked.
        view = (View) finder.findRequiredView(source, R.id.notCompleteTv, "field 'mNotCompleteTv'");
        target.mNotCompleteTv = (TextView) finder.castView(view, R.id.notCompleteTv, "field 'mNotCompleteTv'");
        view = (View) finder.findRequiredView(source, R.id.completeTv, "field 'mCompleteTv'");
        target.mCompleteTv = (TextView) finder.castView(view, R.id.completeTv, "field 'mCompleteTv'");
        view = (View) finder.findRequiredView(source, R.id.contentTv, "field 'mContentTv' and method 'onViewClicked'");
        target.mContentTv = (TextView) finder.castView(view, R.id.contentTv, "field 'mContentTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.imgGv, "field 'mImgGv'");
        // castView checks the found view against MyGridView, so the layout must use that grid
        // class for this id. A plain GridView there would fail the cast at bind time.
        target.mImgGv = (MyGridView) finder.castView(view, R.id.imgGv, "field 'mImgGv'");
        view = (View) finder.findRequiredView(source, R.id.contentLayout, "field 'mContentLayout'");
        target.mContentLayout = (LinearLayout) finder.castView(view, R.id.contentLayout, "field 'mContentLayout'");
        view = (View) finder.findRequiredView(source, R.id.leftLayout, "field 'mLeftLayout' and method 'onViewClicked'");
        target.mLeftLayout = (LinearLayout) finder.castView(view, R.id.leftLayout, "field 'mLeftLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setLayout, "field 'mSetLayout' and method 'onViewClicked'");
        target.mSetLayout = (LinearLayout) finder.castView(view, R.id.setLayout, "field 'mSetLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rvHomeworkComment, "field 'mRvHomeworkComment'");
        // The comment list is only bound here. Its layout manager and adapter are attached later,
        // by the activity once binding is done.
        target.mRvHomeworkComment = (RecyclerView) finder.castView(view, R.id.rvHomeworkComment, "field 'mRvHomeworkComment'");
        view = (View) finder.findRequiredView(source, R.id.editLayout, "field 'mEditLayout' and method 'onViewClicked'");
        target.mEditLayout = (LinearLayout) finder.castView(view, R.id.editLayout, "field 'mEditLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.commitLayout, "field 'mCommitLayout' and method 'onViewClicked'");
        target.mCommitLayout = (LinearLayout) finder.castView(view, R.id.commitLayout, "field 'mCommitLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sureLayout, "field 'mSureLayout' and method 'onViewClicked'");
        target.mSureLayout = (LinearLayout) finder.castView(view, R.id.sureLayout, "field 'mSureLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This is the last of the 15 clickable views. Each of them routes to the same
        // onViewClicked(View) method, so a new clickable id also needs a case in the activity's
        // switch to have any effect.
        view = (View) finder.findRequiredView(source, R.id.isSureLayout, "field 'mIsSureLayout' and method 'onViewClicked'");
        target.mIsSureLayout = (LinearLayout) finder.castView(view, R.id.isSureLayout, "field 'mIsSureLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears exactly the 20 fields that bind assigned. Listeners stay attached to the views
     * themselves, so only the target's references are released.
     */
    @Override
    public void unbind(T target) {
        target.mTvBack = null;
        target.mRemarkTv = null;
        target.mFileTv = null;
        target.mTitleTv = null;
        target.mUserIv = null;
        target.mAuthorTv = null;
        target.mClassTv = null;
        target.mTimeTv = null;
        target.mNotCompleteTv = null;
        target.mCompleteTv = null;
        target.mContentTv = null;
        target.mImgGv = null;
        target.mContentLayout = null;
        target.mLeftLayout = null;
        target.mSetLayout = null;
        target.mRvHomeworkComment = null;
        target.mEditLayout = null;
        target.mCommitLayout = null;
        target.mSureLayout = null;
        target.mIsSureLayout = null;
    }
}
