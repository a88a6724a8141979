/*
 * Connects GrowthEditActivity's layout views to its fields and its click handler. bind looks up
 * each view id in the given source through the ButterKnife finder, casts the view to the field's
 * type and stores it on the target. Three of the views also get a debounced listener that forwards
 * clicks to the target's onViewClicked. unbind clears the same fields so the activity stops
 * holding the views.
 */
package com.prinetra.kindergarten.parents.growth.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class GrowthEditActivity$$ViewBinder<T extends GrowthEditActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Every lookup uses findRequiredView, so an id missing from the source layout makes binding
	 * fail with the description string that names the field. The local view variable is reused for
	 * each id in turn, and each listener is attached right after its view is looked up.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tvBack, "field 'mTvBack' and method 'onViewClicked'");
		target.mTvBack = finder.castView(view, R.id.tvBack, "field 'mTvBack'");
		// DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
		// double tap on back reaches onViewClicked only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onViewClicked(p0);
			}
		});
		// tvMenuLeft, tvTitle and the profile and form views below are bound as fields only, with
		// no listener attached.
		view = finder.findRequiredView(source, R.id.tvMenuLeft, "field 'mTvMenuLeft'");
		target.mTvMenuLeft = finder.castView(view, R.id.tvMenuLeft, "field 'mTvMenuLeft'");
		view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
		target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
		view = finder.findRequiredView(source, R.id.ivEdit, "field 'mIvEdit' and method 'onViewClicked'");
		target.mIvEdit = finder.castView(view, R.id.ivEdit, "field 'mIvEdit'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore' and method 'onViewClicked'");
		target.mTvMore = finder.castView(view, R.id.tvMore, "field 'mTvMore'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.userIv, "field 'userIv'");
		target.userIv = finder.castView(view, R.id.userIv, "field 'userIv'");
		view = finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'");
		target.userNameTv = finder.castView(view, R.id.userNameTv, "field 'userNameTv'");
		view = finder.findRequiredView(source, R.id.userClassTv, "field 'userClassTv'");
		target.userClassTv = finder.castView(view, R.id.userClassTv, "field 'userClassTv'");
		view = finder.findRequiredView(source, R.id.tv_birth, "field 'tv_birth'");
		target.tv_birth = finder.castView(view, R.id.tv_birth, "field 'tv_birth'");
		// The view id and the field name differ here: tv_cm is stored in mTvCm, and rv_add_pic
		// further down is stored in recyclerView.
		view = finder.findRequiredView(source, R.id.tv_cm, "field 'mTvCm'");
		target.mTvCm = finder.castView(view, R.id.tv_cm, "field 'mTvCm'");
		view = finder.findRequiredView(source, R.id.et_weight, "field 'mEtWeight'");
		target.mEtWeight = finder.castView(view, R.id.et_weight, "field 'mEtWeight'");
		view = finder.findRequiredView(source, R.id.tv_kg, "field 'mTvKg'");
		target.mTvKg = finder.castView(view, R.id.tv_kg, "field 'mTvKg'");
		view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
		target.mEtRemark = finder.castView(view, R.id.et_remark, "field 'mEtRemark'");
		view = finder.findRequiredView(source, R.id.et_description, "field 'et_description'");
		target.et_description = finder.castView(view, R.id.et_description, "field 'et_description'");
		view = finder.findRequiredView(source, R.id.rv_label, "field 'mRvLabel'");
		target.mRvLabel = finder.castView(view, R.id.rv_label, "field 'mRvLabel'");
		view = finder.findRequiredView(source, R.id.rv_add_pic, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.rv_add_pic, "field 'recyclerView'");
		view = finder.findRequiredView(source, R.id.et_height, "field 'mEtHeight'");
		target.mEtHeight = finder.castView(view, R.id.et_height, "field 'mEtHeight'");
	}

	/**
	 * Nulls all 17 fields that bind set, in the same order. The click listeners already set on the
	 * views are left in place.
	 */
	@Override public void unbind(T target) {
		target.mTvBack = null;
		target.mTvMenuLeft = null;
		target.mTvTitle = null;
		target.mIvEdit = null;
		target.mTvMore = null;
		target.userIv = null;
		target.userNameTv = null;
		target.userClassTv = null;
		target.tv_birth = null;
		target.mTvCm = null;
		target.mEtWeight = null;
		target.mTvKg = null;
		target.mEtRemark = null;
		target.et_description = null;
		target.mRvLabel = null;
		target.recyclerView = null;
		target.mEtHeight = null;
	}
}
