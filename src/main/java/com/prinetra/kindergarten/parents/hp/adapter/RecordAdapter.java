/*
 * Turns a list of Record entries into RecyclerView rows that show attendance or remark notices
 * with read or unread styling. onCreateViewHolder inflates hp_update_list_item and gives each new
 * ViewHolder the current click listener. The holder binds its views through ButterKnife and
 * reports row taps. onBindViewHolder picks the icon, message text and colours from the record's
 * type and isRead fields. A holder keeps the listener it was created with, so
 * setOnItemClickListener must be called before rows are created for the taps to be reported.
 */
package com.prinetra.kindergarten.parents.hp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.hp.bean.Record;
import com.prinetra.kindergarten.parents.listener.MyItemClickListener;
import com.prinetra.kindergarten.parents.utils.Utils;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

	private Context context;
	/**
	 * Backing list read by position; it is kept by reference, so the caller must notify the
	 * adapter after changing it.
	 */
	private List<Record> vData;
	private MyItemClickListener mItemClickListener;

	public RecordAdapter(Context context, List<Record> vData) {
		this.context = context;
		this.vData = vData;
	}

	/**
	 * Only holders created after this call see the new listener; existing holders keep the one
	 * they were built with.
	 */
	public void setOnItemClickListener(MyItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	@Override
	public RecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.hp_update_list_item, parent, false);
		ViewHolder holder = new ViewHolder(v, mItemClickListener);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The position comes from RecyclerView and is assumed to be within vData's current size.
		Record bean = vData.get(position);
		Long time = Long.valueOf(bean.getTime());
		String type = bean.getType();
		String isRead = bean.isRead();
		SpannableString sp = null;
		// Types "1" and "2" show the photo icon, in unread or read form, with a time-stamped enter
		// or leave message. Type "3" hides the icon and builds a remark from the date and a
		// weekday string converted by Utils.getChineseString.
		if ("1".equals(type)) {
			holder.updatePhotoIv.setVisibility(View.VISIBLE);
			// An isRead value of "0" means unread; any other value, including null, is shown as
			// read.
			holder.updatePhotoIv.setImageResource("0".equals(isRead) ? R.drawable.hp_update_unread : R.drawable.hp_update_read);
			sp = new SpannableString(context.getString(R.string.record_string, "【到校】", Utils.getTimeStr("MM月dd日 HH点mm分", time), "进入"));
		} else if ("2".equals(type)) {
			holder.updatePhotoIv.setVisibility(View.VISIBLE);
			holder.updatePhotoIv.setImageResource("0".equals(isRead) ? R.drawable.hp_update_unread : R.drawable.hp_update_read);
			sp = new SpannableString(context.getString(R.string.record_string, "【离校】", Utils.getTimeStr("MM月dd日 HH点mm分", time), "离开"));
		} else if ("3".equals(type)) {
			holder.updatePhotoIv.setVisibility(View.GONE);
			sp = new SpannableString(context.getString(R.string.remark_string,
					Utils.getTimeStr("MM月dd日", time), Utils.getChineseString(bean.getWeek())));
		}
		// The text is split at index 4 into two colour spans, and the labels passed in, such as
		// 【到校】, are four characters long. Unread rows also show the "new" badge, and read rows
		// explicitly hide it because a recycled holder may still show it.
		if ("0".equals(isRead)) {
			holder.updateNewIv.setVisibility(View.VISIBLE);
			sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.unread_color)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.record_unread_color)), 4, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.read_color)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.record_read_color)), 4, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.updateNewIv.setVisibility(View.GONE);
		}
		holder.updateStrTv.setText(sp);
	}

	@Override
	public int getItemCount() {
		// The row count follows the live list, so the count and onBindViewHolder stay consistent
		// only if changes are notified.
		return vData.size();
	}

	/**
	 * Holds a row's views and forwards taps on the whole row to the listener given at
	 * construction.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private MyItemClickListener mListener;
		@Bind(R.id.updateStrTv)
		TextView updateStrTv;
		@Bind(R.id.updatePhotoIv)
		ImageView updatePhotoIv;
		@Bind(R.id.updateNewIv)
		ImageView updateNewIv;

		public ViewHolder(View itemView, MyItemClickListener listener) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			mListener = listener;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// getLayoutPosition gives the position from the latest layout pass, which can lag
				// behind pending adapter changes.
				mListener.onItemClick(v, getLayoutPosition());
			}
		}
	}
}
