package com.prinetra.kindergarten.parents.hp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.adapter.SimpleImageGridAdapter;
import com.prinetra.kindergarten.parents.album.bean.User;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.hp.bean.Notice;
import com.prinetra.kindergarten.parents.hp.bean.NoticeStatus;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.SizeUtils;
import com.prinetra.kindergarten.parents.utils.UiUtils;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.MyGridView;
import com.prinetra.kindergarten.parents.view.recycler.ListBaseAdapter;
import com.prinetra.kindergarten.parents.view.recycler.SuperViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds one notice row: author avatar and name from userMap (keyed by user id), a time label,
 * title, content capped at three lines, an unread marker from statusMap and an image grid from
 * imgMap (both keyed by notice id).
 */
public class NoticeAdapter extends ListBaseAdapter<Notice>
{
	private static final String TAG="NoticeAdapter";
	private HashMap<String,NoticeStatus> statusMap;
	private HashMap<String,String[]> imgMap;
	private HashMap<String,User> userMap;
	
	public NoticeAdapter(Context mContext) {
		super(mContext);
	}
	
	/**
	 * Keeps the caller's map as is; changes show only when rows are bound again.
	 */
	public void setStatusMap(HashMap<String,NoticeStatus> statusMap)
	{
		this.statusMap=statusMap;
	}
	
	public void setImgMap(HashMap<String,String[]> imgMap)
	{
		this.imgMap=imgMap;
	}
	
	public void setUserMap(HashMap<String,User> userMap)
	{
		this.userMap=userMap;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.hp_notice_list_item;
	}

	@Override
	public void onBindItemHolder(SuperViewHolder holder, final int position) {
		Notice bean=mDataList.get(position);
		
		ImageView newIv = holder.getView(R.id.newIv);
		ImageView userIv = holder.getView(R.id.userIv);
		TextView userNameTv=holder.getView(R.id.userNameTv);
		TextView timeTv = holder.getView(R.id.timeTv);
		TextView noticeTitleTv = holder.getView(R.id.noticeTitleTv);
		TextView noticeContentTv = holder.getView(R.id.noticeContentTv);
		MyGridView imgGv=holder.getView(R.id.imgGv);

		// userMap must be set before the first bind, because its size is read here without a null
		// check.
		DialogUtils.showLog(TAG,"notice userMap size:"+userMap.size()+",position:"+position+",contains:"+userMap.containsKey(bean.getUid()));
		if(userMap.containsKey(bean.getUid()))
		{
			//设置头像
			String iconUrl=userMap.get(bean.getUid()).getHead();
			if(!iconUrl.startsWith("http://") && !iconUrl.startsWith("https://"))
			{
				iconUrl=Constants.HEAD_PREFIX+iconUrl;
			}

			ImageLoader.getInstance().displayImage(iconUrl, userIv,new SimpleImageLoadingListener(){
			
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					// Replaces the bitmap the loader just set with a rounded-corner copy.
					Bitmap iconBitmap=PictureUtils.getRoundedCornerBitmap(loadedImage);
					((ImageView)view).setImageBitmap(iconBitmap);
					
				}
				
				
			});
			
			//设置昵称
			userNameTv.setText(userMap.get(bean.getUid()).getName());
		}
		
		//设置时间
		long time = Long.valueOf(bean.getTime());
		// The relative text picks the format, and the first matching check wins: "天" or "月" gives
		// month and day, "年" gives the full date, "时" gives HH:mm, and anything else is shown
		// unchanged.
		String temp = Utils.getTimeFormatText(time);
		if (temp.contains("天") || temp.contains("月")) {
			timeTv.setText(Utils.getTimeStr("MM月dd日", time));
		} else if (temp.contains("年")) {
			timeTv.setText(Utils.getTimeStr("yyyy年MM月dd日", time));
		} else if (temp.contains("时")) {
			timeTv.setText(Utils.getTimeStr("HH:mm", time));
		} else {
			timeTv.setText(temp);
		}

		//设置标题
		noticeTitleTv.setText(bean.getTitle());
		
		//设置内容
		noticeContentTv.setText(bean.getContent());
		//获取view要显示的行数  
		UiUtils.setMaxEcplise(noticeContentTv, 3,bean.getContent());  
		
		DialogUtils.showLog(TAG,"notice item id:"+bean.getId()+",position:"+position);
		// Only an explicit "0" read status shows the marker. Any other status, or a missing entry,
		// hides it, so a recycled row never keeps an old marker.
		if(statusMap.size()>0&&statusMap.containsKey(bean.getId()))
		{
			DialogUtils.showLog(TAG,"notice item containsKey id:"+bean.getId()+",isRead:"+statusMap.get(bean.getId()).isRead());
			if("0".equals(statusMap.get(bean.getId()).isRead()))
			{
				newIv.setVisibility(View.VISIBLE);
			}
			else
			{
				newIv.setVisibility(View.GONE);
			}
		}
		else
		{
			newIv.setVisibility(View.GONE);
		}
		
		// Starts empty so a null imgMap means no grid; the lookup can still return null for a
		// notice without images.
		String[] imgs=new String[]{};
		if(imgMap!=null)
		{
			imgs=imgMap.get(bean.getId());
		}
		if (imgs != null&&imgs.length>0) {
			final ArrayList<String> data=new ArrayList<String>();
			imgGv.setVisibility(View.VISIBLE);
			for(int i=0;i<imgs.length;i++)
			{
				data.add(imgs[i]);
			}
			SimpleImageGridAdapter imgAdapter = new SimpleImageGridAdapter(
					mContext, data);
			// A single image gets one column and an 80dp right margin. Two or more get three
			// columns and no margin. Both branches set the margin because rows are recycled.
			if(data.size()==1)
			{
				imgGv.setNumColumns(1);
				updateGV(imgGv,true);
			}
			else
			{
				imgGv.setNumColumns(3);
				updateGV(imgGv,false);
			}
			imgGv.setAdapter(imgAdapter);
			imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Preview opens at the tapped index over all images, each with PIC_PREFIX
					// added; mContext must be an Activity for this cast.
					if (!TextUtils.isEmpty(data.get(position))) {
						List<LocalMedia> localMedias=new ArrayList<LocalMedia>();
						for (String path : data) {
							LocalMedia localMedia=new LocalMedia();
							localMedia.setPath(Constants.PIC_PREFIX+path);
							localMedias.add(localMedia);
						}
						PictureSelector.create((Activity) mContext)
						.externalPicturePreview(position, localMedias);
					}
				}
				
			});
			imgGv.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener(){

				@Override
				public boolean onTouchInvalidPosition(int motionEvent) {
					return false;
				}
				
			});
			
		} else
		{
			imgGv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The grid's layout params must be MarginLayoutParams, or the cast throws.
	 */
	private void updateGV(GridView imgGv,boolean lessWidth)
	{
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imgGv.getLayoutParams();
		if(lessWidth)
		{
			params.rightMargin = SizeUtils.dp2px(80);
		}
		else
		{
			params.rightMargin = 0;
		}
		imgGv.setLayoutParams(params);
	}
}
