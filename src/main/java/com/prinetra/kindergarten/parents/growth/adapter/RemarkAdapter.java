/*
 * Feeds an expandable list where each Remark is a group with exactly one child that shows the same
 * Remark. A group row shows the date range and a new marker, and switches its icons and text
 * colours by expanded state. The child row shows six star ratings and an all-good badge, and
 * tapping its layout opens a detail screen for that Remark. The list passed in is kept by
 * reference rather than copied, and a null list gives zero groups.
 */
package com.prinetra.kindergarten.parents.growth.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.growth.RemarkDetailActivity;
import com.prinetra.kindergarten.parents.growth.bean.Remark;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.StarRatingBox;

import java.util.ArrayList;

public class RemarkAdapter extends BaseExpandableListAdapter {
	private ArrayList<Remark> mDatas;
	private Context mContext;
	
	public RemarkAdapter(Context context, ArrayList<Remark> data) {
		mContext = context;
		mDatas = data;
	}

	@Override
	public int getGroupCount() {
		return null != mDatas ? mDatas.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has one child, and getChild returns the same Remark as getGroup, so the
		// child row acts as the group's detail view.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mDatas.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, so the list does not keep rows tied
		// to a Remark when the data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Group rows are recycled: a new row stores its holder as the tag, and a reused row gets
		// the holder back from that tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.growth_remark_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All four styled views are set in both branches, so a recycled row never keeps the look
		// of the other state.
		if(isExpanded) {
			holder.remarkIv.setImageResource(R.drawable.remark_unread);
			holder.weekTv.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
			holder.labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
			holder.jumpIv.setImageResource(R.drawable.remark_down_key);
		} else {
			holder.remarkIv.setImageResource(R.drawable.remark_read);
			holder.weekTv.setTextColor(ContextCompat.getColor(mContext, R.color.tc_888888));
			holder.labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.remark_text));
			holder.jumpIv.setImageResource(R.drawable.remark_jump_key);
		}
		
		Remark bean = mDatas.get(groupPosition);
		// Each date is turned into milliseconds and then divided by 1000 before it is formatted
		// with a month-day pattern. For example, 1500000000000 ms is passed on as 1500000000.
		String btime = Utils.getTimeStr("MM月dd日", Utils.getTimeMillis(bean.getBdate())/1000);
		String etime = Utils.getTimeStr("MM月dd日", Utils.getTimeMillis(bean.getEdate())/1000);
		holder.weekTv.setText(btime + "~" + etime);
		// The marker shows only when isRead returns the string "0". Any other value, null
		// included, hides it.
		holder.newIv.setVisibility("0".equals(bean.isRead()) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new child row and holder are inflated on every call.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.growth_remark_item, null);
		final ChildHolder holder = new ChildHolder(convertView);
		final Remark bean = mDatas.get(groupPosition);

		holder.allGoodIv.setVisibility(Utils.isAllGood(bean) ? View.VISIBLE : View.GONE);
		// Each rating is parsed from a string with Integer.valueOf, which throws
		// NumberFormatException for a null, empty or non-numeric value.
		holder.sleepStarBox.setRating(Integer.valueOf(bean.getSm()));
		holder.actStarBox.setRating(Integer.valueOf(bean.getHd()));
		holder.mannerStarBox.setRating(Integer.valueOf(bean.getLm()));
		holder.healthStarBox.setRating(Integer.valueOf(bean.getWs()));
		holder.eatStarBox.setRating(Integer.valueOf(bean.getJc()));
		holder.sportStarBox.setRating(Integer.valueOf(bean.getDl()));
		
		holder.viewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast below needs the constructor's context to be an Activity. Request code
				// 2007 lets that activity tell apart the result coming back from the detail
				// screen.
				Intent intent = new Intent(mContext, RemarkDetailActivity.class);
				intent.putExtra("id", bean.getId());
				((Activity)mContext).startActivityForResult(intent, 2007);
			}
		});
		
		// The child row uses the same rule as the group row, showing the marker only for an isRead
		// value of "0".
		holder.newIv.setVisibility("0".equals(bean.isRead()) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ViewHolder {
		@Bind(R.id.remarkIv)
		ImageView remarkIv;
		@Bind(R.id.weekTv)
		TextView weekTv;
		@Bind(R.id.labelTv)
		TextView labelTv;
		@Bind(R.id.newIv)
		ImageView newIv;
		@Bind(R.id.jumpIv)
		ImageView jumpIv;
		
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	class ChildHolder {
		@Bind(R.id.allGoodIv)
		ImageView allGoodIv;
		@Bind(R.id.sleepStarBox)
		StarRatingBox sleepStarBox;
		@Bind(R.id.actStarBox)
		StarRatingBox actStarBox;
		@Bind(R.id.mannerStarBox)
		StarRatingBox mannerStarBox;
		@Bind(R.id.healthStarBox)
		StarRatingBox healthStarBox;
		@Bind(R.id.eatStarBox)
		StarRatingBox eatStarBox;
		@Bind(R.id.sportStarBox)
		StarRatingBox sportStarBox;
		@Bind(R.id.newIv)
		ImageView newIv;
		@Bind(R.id.viewLayout)
		LinearLayout viewLayout;
		
		ChildHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
