/*
 * Wires the views of a HwkDetailFragment layout into the fragment's fields and routes their clicks
 * to its onViewClicked. For each id, bind looks up the required view in source and casts it into
 * the matching field. For every id except imgGv it also attaches a debouncing listener that
 * forwards the clicked view. unbind only clears the fourteen fields, and the listeners stay on the
 * views themselves.
 */
package com.prinetra.kindergarten.parents.childHomework;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.view.MyGridView;

/**
 * Fields are written directly on the target, so every bound field must stay non-private and in
 * this package.
 */
public class HwkDetailFragment$$ViewBinder<T extends HwkDetailFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for each lookup, and after each assignment it holds the view that
		// the next listener is attached to.
		View view;
		// findRequiredView fails with an error naming the quoted field and method when titleTv is
		// absent from source, so the layout must contain every id looked up here.
		view = (View) finder.findRequiredView(source, R.id.titleTv, "field 'mTitleTv' and method 'onViewClicked'");
		// castView checks the view against the field type, so a layout whose titleTv is not a
		// TextView fails here rather than on later use.
		target.mTitleTv = (TextView) finder.castView(view, R.id.titleTv, "field 'mTitleTv'");
		// The debouncing listener drops a click that arrives shortly after a previous one, before
		// re-enabling has run, and calls doClick for the rest.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The clicked view is passed on, so onViewClicked tells the sources apart by the
				// view's id.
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
		view = (View) finder.findRequiredView(source, R.id.readTv, "field 'mReadTv' and method 'onViewClicked'");
		target.mReadTv = (TextView) finder.castView(view, R.id.readTv, "field 'mReadTv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.stateTv, "field 'mStateTv' and method 'onViewClicked'");
		target.mStateTv = (TextView) finder.castView(view, R.id.stateTv, "field 'mStateTv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.contentTv, "field 'mContentTv' and method 'onViewClicked'");
		target.mContentTv = (TextView) finder.castView(view, R.id.contentTv, "field 'mContentTv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// imgGv is the only view bound without a listener, so the imgGv case in onViewClicked is
		// not reached through this binder.
		view = (View) finder.findRequiredView(source, R.id.imgGv, "field 'mImgGv'");
		target.mImgGv = (MyGridView) finder.castView(view, R.id.imgGv, "field 'mImgGv'");
		view = (View) finder.findRequiredView(source, R.id.contentLayout, "field 'mContentLayout' and method 'onViewClicked'");
		target.mContentLayout = (LinearLayout) finder.castView(view, R.id.contentLayout, "field 'mContentLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.auditLayout, "field 'mAuditLayout' and method 'onViewClicked'");
		target.mAuditLayout = (LinearLayout) finder.castView(view, R.id.auditLayout, "field 'mAuditLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.editLayout, "field 'mEditLayout' and method 'onViewClicked'");
		target.mEditLayout = (LinearLayout) finder.castView(view, R.id.editLayout, "field 'mEditLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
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
	}

	/**
	 * Clears each field that bind set, so the fragment drops its references to the views; any use
	 * of a bound field after this sees null.
	 */
	@Override
	public void unbind(T target) {
		target.mTitleTv = null;
		target.mUserIv = null;
		target.mAuthorTv = null;
		target.mClassTv = null;
		target.mTimeTv = null;
		target.mReadTv = null;
		target.mStateTv = null;
		target.mContentTv = null;
		target.mImgGv = null;
		target.mContentLayout = null;
		target.mAuditLayout = null;
		target.mEditLayout = null;
		target.mLeftLayout = null;
		target.mSetLayout = null;
	}
}
