/*
 * Turns a list of monitor-platform nodes into rows of a device list, each with a name, an icon and
 * a play/pause state badge. getView inflates a row, binds it through ViewHolder, reads the item's
 * node type and styles the row for that type. Channels get a remotely loaded icon and a state
 * taken from the player controller and the isOffLine flag; devices get a state from
 * isDeviceNormal. A separately stored selection index lets callers ask for the selected node's
 * type.
 */
package com.prinetra.kindergarten.parents.seegle.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.seegle.bean.MyChannel;
import com.prinetra.kindergarten.parents.seegle.videomgr.MyPlayerController;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seegle.monitor.center.outlet.CM_Constants;
import com.seegle.monitor.util.CM_Device;
import com.seegle.monitor.util.CM_DeviceInterface;

import java.util.ArrayList;

/**
 * T is expected to be a CM_DeviceInterface, because getView and getSelectNodeType cast each item
 * to it.
 */
public class CM_DevListAdapter<T> extends BaseAdapter {
	private static final String TAG = "CM_DevListAdapter";

	private Context mContext;
	private ArrayList<T> data;
	/**
	 * -1 means nothing is selected, and getSelectNodeType treats any index outside 0..getCount()-1
	 * the same way.
	 */
	private int select_position = -1;
	/**
	 * When true, every channel row shows the abnormal badge whatever its monitor state; device
	 * rows ignore this flag.
	 */
	private boolean isOffLine=false;
	
	public CM_DevListAdapter(Context context, ArrayList<T> list) {
		mContext = context;
		data = list;
	}
	
	public boolean isOffLine() {
		return isOffLine;
	}
	public void setOffLine(boolean offLine) {
		this.isOffLine = offLine;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated on every call and convertView is not reused, so the holder always
		// binds fresh views.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.device_list_items, null);
		holder = new ViewHolder(convertView);
		
		/*视频列表名字显示*/
		holder.nameTv.setText(getItem(position).toString());

		/*根据设备的类型，来相应的判断显示图标及文字*/
		T temp = getItem(position);
		assert temp instanceof CM_DeviceInterface;
		CM_DeviceInterface<?, ?> pItem = (CM_DeviceInterface<?, ?>) temp;
		switch (pItem.getDeviceNodeType()) {
			case CHANNEL:
				DialogUtils.showLog(TAG, "NodeType channel position:"+position);
				MyChannel pChannel = (MyChannel) pItem;
				// Without an Activity context a channel row gets neither an icon nor a state
				// badge, only its name.
				if (mContext instanceof Activity) {
					String iconUrl = pChannel.getImg();
					// Relative paths get the server prefix: an image value of kids/cam1.png
					// becomes Constants.PIC_PREFIX followed by kids/cam1.png, while absolute http
					// or https URLs pass through unchanged.
					if (!iconUrl.startsWith("http://") && !iconUrl.startsWith("https://")){
						iconUrl = Constants.PIC_PREFIX + iconUrl;
					}
					DialogUtils.showLog(TAG, "NodeType channel iconUrl:"+iconUrl);
					ImageLoader.getInstance().displayImage(iconUrl, holder.devIv,new SimpleImageLoadingListener(){
						@Override
						public void onLoadingComplete(String imageUri, View view,
						                              Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							((ImageView) view).setImageBitmap(loadedImage);
						}
					});
					boolean bIsRealMonitor = MyPlayerController.getMyPlayerController(mContext).getPlayerController().isRealMonitor(pChannel.getKey());
					// A channel already under real-time monitoring shows as abnormal with the
					// pause icon, as does every channel while the list is marked offline;
					// otherwise it shows the play icon on the theme color.
					if (bIsRealMonitor == true || isOffLine) {
						holder.devStateIv.setImageResource(R.drawable.video_item_pause);
						holder.devStateTv.setText(R.string.video_unnormal);
						holder.devStateTv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.video_abnormal));
					} else {
						holder.devStateIv.setImageResource(R.drawable.video_item_play);
						holder.devStateTv.setText(R.string.video_normal);
						holder.devStateTv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme));
					}
				}
				break;
			// GROUP rows keep only their name; the state widgets stay as the layout defines them.
			case GROUP:
				break;
			case DEVICE:
				DialogUtils.showLog(TAG, "NodeType device position:"+position);
				CM_Device pDev = (CM_Device) pItem;
				if (isDeviceNormal(pDev.getDeviceStatus())) {
					holder.devStateIv.setImageResource(R.drawable.video_item_play);
					holder.devStateTv.setText(R.string.video_normal);
					holder.devStateTv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme));
				} else {
					holder.devStateIv.setImageResource(R.drawable.video_item_pause);
					holder.devStateTv.setText(R.string.video_unnormal);
					holder.devStateTv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.video_abnormal));
				}
				break;
			default:
				holder.devStateIv.setBackgroundResource(R.drawable.group_outline);
				holder.devStateTv.setText("default");
				break;
			}
		return convertView;
	}

	public void setSelect_Position(int sel) {
		select_position = sel;
	}
	
	public int getSelect_position() {
		return select_position;
	}
	
	/**
	 * Returns null when no valid selection is stored, for example with select_position -1 or after
	 * the list shrank to select_position items or fewer.
	 */
	public CM_DeviceInterface.DEVICE_NODE_TYPE getSelectNodeType() {
		CM_DeviceInterface.DEVICE_NODE_TYPE pNodeType = null;
		if (select_position >= 0 && select_position < getCount()) {
			T temp = getItem(select_position);
			assert temp instanceof CM_DeviceInterface;
			CM_DeviceInterface<?, ?> pItem = (CM_DeviceInterface<?, ?>) temp;
			pNodeType = pItem.getDeviceNodeType();
		}
		return pNodeType;
	}
	
	
	static class ViewHolder {
		/*图标*/
		@Bind(R.id.devIv) ImageView devIv;
		/*状态*/
		@Bind(R.id.devStateIv) ImageView devStateIv;
		/*正常*/
		@Bind(R.id.devStateTv) TextView devStateTv;
		/*名字*/
		@Bind(R.id.nameTv) TextView nameTv;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	/**
	 * Only DEV_NORMAL counts as normal; null and every other status give false.
	 */
	public boolean isDeviceNormal(CM_Constants.DEV_STATUS status) {
		boolean pIsNormal = false;
		if (status != null) {
			switch (status) {
			case DEV_NORMAL:
				pIsNormal = true;
				break;
			default:
				break;
			}
		}
		return pIsNormal;
	}
}
