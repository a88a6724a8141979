/*
 * Fills each hp_record_list_item row with an arrival or departure Record taken from the base
 * adapter's mDataList. The child's name, class and avatar come from LoginBean and are the same for
 * every row. An optional record photo is loaded from Constants.PIC_PREFIX plus the record's img
 * path and opens a full-screen preview on tap. The type label, its colours and the message are
 * chosen by type. The date includes the year only when the record falls outside the current year.
 */
package com.prinetra.kindergarten.parents.hp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.hp.bean.Record;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.recycler.ListBaseAdapter;
import com.prinetra.kindergarten.parents.view.recycler.SuperViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordFullAdapter extends ListBaseAdapter<Record> {
	private static final String TAG = "RecordFullAdapter";

	/**
	 * The context is later cast to Activity for the picture preview, so it must be an Activity.
	 */
	public RecordFullAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public int getLayoutId() {
		return R.layout.hp_record_list_item;
	}

	@Override
	public void onBindItemHolder(SuperViewHolder holder, int position) {
		// Views are looked up from the holder on every bind, and every visible property is reset
		// below because rows are recycled.
		ImageView childIv = holder.getView(R.id.childIv);
		TextView nameTv = holder.getView(R.id.nameTv);
		TextView classTv = holder.getView(R.id.classTv);
		TextView recordDateTv = holder.getView(R.id.recordDateTv);
		TextView recordTypeTv = holder.getView(R.id.recordTypeTv);
		TextView recordStrTv = holder.getView(R.id.recordStrTv);
		final ImageView recordIv = holder.getView(R.id.recordIv);

		Record bean = mDataList.get(position);
		nameTv.setText(LoginBean.getChildName());
		classTv.setText(LoginBean.getChildClassName());
		String type = bean.getType();
		Long time = Long.valueOf(bean.getTime());
		final String url = bean.getImg();
		// With no image path, the photo view is hidden so that a recycled row does not keep
		// showing another record's picture.
		if (TextUtils.isEmpty(url)) {
			recordIv.setVisibility(View.GONE);
		} else {
			recordIv.setVisibility(View.VISIBLE);
			DialogUtils.showLog(TAG, "url:" + Constants.PIC_PREFIX + url);
			// The load is asynchronous; if it fails, the listener hides the view, so a broken link
			// leaves no empty frame.
			ImageLoader.getInstance().displayImage(
					Constants.PIC_PREFIX + url, recordIv, Constants.record_options,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							recordIv.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}

					});
			// The URL is captured in a one-element list that the click handler reads; it is set
			// freshly on each bind, so a recycled view opens its current record's image.
			final ArrayList<String> data = new ArrayList<String>();
			data.add(url);
			recordIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(data.get(0))) {
						List<LocalMedia> localMedias = new ArrayList<LocalMedia>();
						LocalMedia localMedia = new LocalMedia();
						localMedia.setPath(Constants.PIC_PREFIX + data.get(0));
						localMedias.add(localMedia);
						// A one-item LocalMedia list is previewed starting at index 0, with the
						// same prefixed path used for loading.
						PictureSelector.create((Activity) mContext)
						.externalPicturePreview(0, localMedias);
					}
				}
			});
		}
		// Only types "1" and "2" set the label and text; for any other type recordStr stays null,
		// so the message view is left empty.
		String recordStr = null;
		if ("1".equals(type)) {
			recordTypeTv.setText("到校");
			recordTypeTv.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
			recordTypeTv.setBackgroundResource(R.drawable.rectangle_border_theme);
			recordStr = mContext.getString(R.string.record_string_2, Utils.getTimeStr("HH点mm分", time), "进入");
		} else if ("2".equals(type)) {
			recordTypeTv.setText("离校");
			recordTypeTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red_color));
			recordTypeTv.setBackgroundResource(R.drawable.rectangle_border_red);
			recordStr = mContext.getString(R.string.record_string_2, Utils.getTimeStr("HH点mm分", time), "离开");
		}
		recordStrTv.setText(recordStr);
		// The record's year is compared as a string with the device's current year. For example, a
		// record from last year shows "yyyy年MM月dd日 EE", while one from this year drops the year.
		String year = Utils.getTimeStr("yyyy", time);
		String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		if (currentYear.equals(year)) {
			recordDateTv.setText(Utils.getTimeStr("MM月dd日 EE", time));
		} else {
			recordDateTv.setText(Utils.getTimeStr("yyyy年MM月dd日 EE", time));
		}

		// With no child bean, the empty head path is passed on, and loadCornerImg is given
		// hp_default_photo as its placeholder.
		String head = "";
		if (LoginBean.getChildBean() != null) {
			head = LoginBean.getChildBean().getTrueHead();
		}
		DialogUtils.showLog(TAG, "head:" + head);
		ImageLoaderUtil.getInstance().loadCornerImg(head, childIv, R.drawable.hp_default_photo, 2);
	}
}
