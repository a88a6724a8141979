/*
 * Receives device-manager callbacks and replays them as Handler messages on the looper of the
 * thread that built the object, where they become calls to abstract hooks that a subclass
 * implements. Data-ready leads to onGetDevData and then getGroupList with the root group's
 * children, which are also cached in data_group. Successful device and group lookups lead to
 * showDeviceList or showGroupList. Status notices refresh the parent group only when the cached
 * list holds that device's channels, and name-change notices wake threads waiting on the cached
 * list.
 */
package com.prinetra.kindergarten.parents.seegle.videomgr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.seegle.monitor.center.devmgr.CM_DevManager;
import com.seegle.monitor.center.devmgr.CM_DevManagerListenerAdapter;
import com.seegle.monitor.center.outlet.CM_Constants;
import com.seegle.monitor.center.outlet.CM_DVS_Center_Error;
import com.seegle.monitor.util.CM_Channel;
import com.seegle.monitor.util.CM_Device;
import com.seegle.monitor.util.CM_DeviceGroup;
import com.seegle.monitor.util.CM_DeviceInterface;

import java.util.ArrayList;

public abstract class CM_GetDevListInterface extends CM_DevManagerListenerAdapter {
	private static final String TAG = "CM_GetDevListInterface";

	protected Context context;
	protected CM_DevManager mDevManager;
	/**
	 * Every listener callback posts through this handler, so it must exist before the first
	 * callback arrives.
	 */
	protected SG_MessageHandler myHandler;
	private ArrayList<CM_DeviceInterface<?,?>> data_group;
	
	
	// 消息处理
	private static final int DATA_READY = 1;
	private static final int GET_DEVICE = 2;
	private static final int GET_GROUP = 3;
	private static final int NOTIFY_DEVICE_STATUS = 4;
	private static final int NOTIFY_DEVICE_NAME_CHANGED = 5;
	private static final int NOTIFY_CHANNEL_NAME_CHANGED = 6;

	abstract public void getGroupList(ArrayList<CM_DeviceInterface<?, ?>> group);
	abstract public void showDeviceList(CM_Device device);
	abstract public void showGroupList(CM_DeviceGroup group);
	abstract public void onGetDevData();
	abstract public void initListener(Context context, CM_DevManager device);
	
	
	@Override
	public void onDevDataReady(int error_code) {
		DialogUtils.showLog(TAG,"--->onDevDataReady");
		// The error code rides in arg1 and is turned into a CM_DVS_Center_Error only on the
		// handler's thread.
		Message msg = myHandler.obtainMessage(DATA_READY, error_code, 0);
		myHandler.sendMessage(msg);
	}

	@Override
	public void onGetGroupByID(int error_code, CM_DeviceGroup pDeviceGroup) {
		DialogUtils.showLog(TAG,"--->ConGetGroupByID");
		Message msg = myHandler.obtainMessage(GET_GROUP, pDeviceGroup);
		msg.arg1 = error_code;
		myHandler.sendMessage(msg);
	}

	@Override
	public void onGetDeviceByID(int error_code, CM_Device pDevice) {
		// pDevice is dereferenced for the log, so this callback expects a non-null device.
		DialogUtils.showLog(TAG,"--->onGetDeviceByID id: " + pDevice.getDeviceID()+",sn:"+pDevice.getDeviceSN());
		Message msg = myHandler.obtainMessage(GET_DEVICE, pDevice);
		msg.arg1 = error_code;
		myHandler.sendMessage(msg);
	}

	@Override
	public void onNotifyDeviceStatus(CM_Device pDevice, CM_Constants.DEV_STATUS status) {
		DialogUtils.showLog(TAG,"--->onNotifyDeviceStatus");
		// Only the device is forwarded; the new status value is not passed on.
		Message msg = myHandler.obtainMessage(NOTIFY_DEVICE_STATUS, pDevice);
		myHandler.sendMessage(msg);
	}
	
	@Override
	public void onNotifyDeviceNameChanged(CM_Device pDevice, String name) {
		DialogUtils.showLog(TAG,"--->onNotifyDeviceNameChanged");
		myHandler.sendEmptyMessage(NOTIFY_DEVICE_NAME_CHANGED);
	}
	
	@Override
	public void onNotifyChannelNameChanged(CM_Channel pChannel, String name) {
		DialogUtils.showLog(TAG,"--->onNotifyChannelNameChanged");
		myHandler.sendEmptyMessage(NOTIFY_CHANNEL_NAME_CHANGED);
	}
	
	public CM_GetDevListInterface(){
		// context and mDevManager have no initializers, so both arguments are null at this point;
		// the subclass override also runs before that subclass's own field initializers.
		this.initListener(context, mDevManager);
		DialogUtils.showLog(TAG,"SG_GetDevListInterface");
		// Binds the handler to the calling thread's looper, so the object must be built on a
		// thread that has one, typically the main thread. A callback arriving during initListener
		// would still find myHandler null.
		myHandler = new SG_MessageHandler(Looper.myLooper());
		myHandler.removeMessages(0);
	}
	
	class SG_MessageHandler extends Handler{
		
		public SG_MessageHandler(Looper looper) {
			
			super(looper);
            DialogUtils.showLog(TAG,"SG_MessageHandler");
			
		}


		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case DATA_READY: {
				DialogUtils.showLog(TAG,"-->DATA_READY");
				int  error_code = msg.arg1;
				CM_DVS_Center_Error error = CM_DVS_Center_Error.valueOf(error_code);
				if (error == CM_DVS_Center_Error.CM_DCE_OPERATE_SUCCESS) {
					/*
					 * 更新设备列表
					 */
					CM_DeviceGroup rootdevGroup = mDevManager.getRootGroup();
					// A missing root or child list leaves data_group and the subclass hooks
					// untouched.
					if (rootdevGroup != null
							&& rootdevGroup.getChildren() != null) {
						/*
						 * 初始化完毕
						 */
						onGetDevData();
						rootdevGroup.setRootNode(true);
						// onGetDevData has already run at this point, so it still sees the
						// previous data_group; the reference kept here is the root's own child
						// list.
						data_group = rootdevGroup.getChildren();
						getGroupList(data_group);
					}
				}
				break;
			}
			/*设备信息*/
			case GET_DEVICE: {
				DialogUtils.showLog(TAG,"-->GET_DEVICE");
				CM_Device pDevice = (CM_Device) msg.obj;
				pDevice.getDeviceSN();
				CM_DVS_Center_Error error = CM_DVS_Center_Error
						.valueOf(msg.arg1);
				switch (error) {
				case CM_DCE_OPERATE_SUCCESS: {
					showDeviceList(pDevice);
					break;
				}
				default:
					break;
				}
				break;
			}
			/*组信息*/
			case GET_GROUP: {
				DialogUtils.showLog(TAG,"-->GET_GROUP");
				CM_DeviceGroup pDeviceGroup = (CM_DeviceGroup) msg.obj;
				CM_DVS_Center_Error error = CM_DVS_Center_Error
						.valueOf(msg.arg1);
				switch (error) {
				case CM_DCE_OPERATE_SUCCESS: {
					showGroupList(pDeviceGroup);
					break;
				}
				default:
					break;
				}
				break;
			}
			case NOTIFY_DEVICE_STATUS: {
				DialogUtils.showLog(TAG,"-->NOTIFY_DEVICE_STATUS");
				CM_Device pDevice = (CM_Device) msg.obj;
				// For example, if data_group[0] is a channel whose parent is device D and the
				// notice is for D, the group containing D is redrawn. A cached list that starts
				// with a group or a device never triggers a refresh.
				if (data_group != null && data_group.size() > 0) {
					CM_DeviceInterface<?, ?> tem = data_group.get(0);
					if (tem instanceof CM_Channel
							&& tem.getParent() instanceof CM_Device) {
						CM_Device parentDevice = (CM_Device) tem.getParent();
						if (parentDevice.equals(pDevice)) {
							showGroupList(pDevice.getParent());
						}
					}
				}
				break;
			}
			case NOTIFY_DEVICE_NAME_CHANGED: {
				DialogUtils.showLog(TAG,"-->NOTIFY_DEVICE_NAME_CHANGED");
				if (data_group != null)
				synchronized (data_group) {
					data_group.notifyAll();
				}
				break;
			}
			case NOTIFY_CHANNEL_NAME_CHANGED: {
				DialogUtils.showLog(TAG,"-->NOTIFY_CHANNEL_NAME_CHANGED");
				if (data_group != null)
				synchronized (data_group) {
					data_group.notifyAll();
				}
				break;
			}
			}
		}
		
	}
	
}
