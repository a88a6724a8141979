/*
 * Shows the detail of one child homework item, inflating its layout once and keeping it across
 * view recreation. On first use, onCreateView inflates the layout and runs initView, which binds
 * the fields and reads the item id. On every call it detaches the cached view from any old parent
 * and rebinds it. onDestroyView unbinds, so the fields are valid only between these two calls.
 */
package com.prinetra.kindergarten.parents.childHomework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.view.MyGridView;

import java.util.ArrayList;

/**
 * Description:宝贝作业详情内容
 */
public class HwkDetailFragment extends Fragment {

	private static final String TAG = "HwkDetailFragment";

	@Bind(R.id.titleTv)
	TextView mTitleTv;
	@Bind(R.id.userIv)
	ImageView mUserIv;
	@Bind(R.id.authorTv)
	TextView mAuthorTv;
	@Bind(R.id.classTv)
	TextView mClassTv;
	@Bind(R.id.timeTv)
	TextView mTimeTv;
	@Bind(R.id.readTv)
	TextView mReadTv;
	@Bind(R.id.stateTv)
	TextView mStateTv;
	@Bind(R.id.contentTv)
	TextView mContentTv;
	@Bind(R.id.imgGv)
	MyGridView mImgGv;
	@Bind(R.id.contentLayout)
	LinearLayout mContentLayout;
	@Bind(R.id.auditLayout)
	LinearLayout mAuditLayout;
	@Bind(R.id.editLayout)
	LinearLayout mEditLayout;
	@Bind(R.id.leftLayout)
	LinearLayout mLeftLayout;
	@Bind(R.id.setLayout)
	LinearLayout mSetLayout;
	private ArrayList<String> data;

	private View mFragmentView;

	private String[] imgs;

	/**
	 * Item id taken from the fragment arguments; it is null when the key is missing.
	 */
	private String id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept in a field, so a recreated fragment view reuses it without inflating or
		// running initView again.
		if(mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.hwk_detail_content, container, false);
			initView();
			initData();
		}
		// A view can have only one parent, so the cached view is removed from its last container
		// before the framework adds it again.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if(parent != null) {
			parent.removeView(mFragmentView);
		}
		// Rebinding is needed because onDestroyView nulls the fields while the cached view
		// survives.
		ButterKnife.bind(this, mFragmentView);
		return mFragmentView;
	}


	private void initView() {
		// Binding also happens here because mContentLayout is used on the next line, before
		// onCreateView's own bind.
		ButterKnife.bind(this, mFragmentView);
		mContentLayout.setVisibility(View.INVISIBLE);
		// Requires an arguments Bundle; without one getArguments() returns null and this call
		// throws.
		id = getArguments().getString("id");
	}

	private void initData() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@OnClick({R.id.titleTv, R.id.userIv, R.id.authorTv, R.id.classTv, R.id.timeTv, R.id.readTv, R.id.stateTv, R.id.contentTv, R.id.imgGv, R.id.contentLayout, R.id.auditLayout, R.id.editLayout, R.id.leftLayout, R.id.setLayout})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.titleTv:
				break;
			case R.id.userIv:
				break;
			case R.id.authorTv:
				break;
			case R.id.classTv:
				break;
			case R.id.timeTv:
				break;
			case R.id.readTv:
				break;
			case R.id.stateTv:
				break;
			case R.id.contentTv:
				break;
			case R.id.imgGv:
				break;
			case R.id.contentLayout:
				break;
			case R.id.auditLayout:
				break;
			case R.id.editLayout:
				break;
			case R.id.leftLayout:
				break;
			case R.id.setLayout:
				break;
		}
	}
}
