/*
 * Shows the child's video-monitoring screen: a header with the child's photo, name and class, the
 * allowed viewing window, and a grid of camera channels that opens the monitor screen when tapped.
 * Two sources feed the grid in parallel. One is an HTTP request returning the viewing window and
 * the cameras keyed by serial number. The other is the device SDK, whose results pass through the
 * handler and MyGetDevManager to fetch the device tree and then each device one at a time. A
 * device's channels reach the grid only when its serial number is in the server list; devices
 * answered before that list arrives are parked in pendingDevices and merged when it does.
 * Listeners are removed in onPause and re-added on every later onResume.
 */
package com.prinetra.kindergarten.parents.seegle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.seegle.adapter.CM_DevListAdapter;
import com.prinetra.kindergarten.parents.seegle.bean.MyChannel;
import com.prinetra.kindergarten.parents.seegle.bean.VideoCamera;
import com.prinetra.kindergarten.parents.seegle.videomgr.CM_GetDevListInterface;
import com.prinetra.kindergarten.parents.seegle.videomgr.CM_PlayerController;
import com.prinetra.kindergarten.parents.seegle.videomgr.CM_SDKDevCenter;
import com.prinetra.kindergarten.parents.seegle.videomgr.MyPlayerController;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.seegle.monitor.center.devmgr.CM_DevManager;
import com.seegle.monitor.center.outlet.CM_Constants;
import com.seegle.monitor.center.outlet.CM_DVS_Center_Error;
import com.seegle.monitor.util.CM_Channel;
import com.seegle.monitor.util.CM_Device;
import com.seegle.monitor.util.CM_DeviceGroup;
import com.seegle.monitor.util.CM_DeviceInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CM_MainActivity extends MyActivity {

    private static final String TAG = "CM_MainActivity";

    @Bind(R.id.tvBack)
    TextView tvBack;

    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.videoPhotoIv)
    ImageView videoPhotoIv;
    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.classTv)
    TextView classTv;
    @Bind(R.id.timeTv)
    TextView timeTv;
    @Bind(R.id.progressBar)
    SpinKitView progressBar;

    @Bind(R.id.deviceGrid)
    GridView deviceGrid;
    @Bind(R.id.timeLayout)
    View timeLayout;
    @Bind(R.id.emptyView)
    View emptyView;

    /**
     * Created in initView with handler, so SDK results come back as handler messages; released in
     * onDestroy.
     */
    private CM_SDKDevCenter appCenter;
    /**
     * Shared controller obtained from MyPlayerController; startMonitor adds the selected channel
     * to it before opening the monitor screen.
     */
    private CM_PlayerController playerController;
    private CM_DevManager devManager;

    private CM_GetDevListInterface mGetDevMgr;

    /**
     * Besides listing channels, the adapter carries the offline flag and the selected position
     * read by the grid click and by startMonitor.
     */
    private CM_DevListAdapter<MyChannel> adapter;
    private ArrayList<MyChannel> channels;
    /**
     * Queue of normal-status devices still to be fetched; getGroupList refills it and
     * showDeviceList removes the head after each answer.
     */
    private ArrayList<CM_Device> devices;

    // 服务器下发的可观看时间段
    private String startTime;
    private String endTime;

    /**
     * Server cameras keyed by serial number. It stays null until the camera request's doResult
     * runs, and showDeviceList uses that null to decide whether to hold a device back.
     */
    private HashMap<String, VideoCamera> videoCameraHashMap;

    /**
     * Devices answered by the SDK before videoCameraHashMap existed; doResult adds their channels
     * and clears the list.
     */
    private ArrayList<CM_Device> pendingDevices = new ArrayList<CM_Device>();

    /**
     * Turns each channel of a device into a grid entry named and pictured after the server camera
     * with the same serial number, with selfId set to that camera's id. A device with no matching
     * camera adds nothing. Entries are only appended, so callers refresh the adapter afterwards.
     */
    private void addDeviceChannels(CM_Device device) {
        VideoCamera camera = videoCameraHashMap.get(device.getDeviceSN());
        if (camera == null) {
            return;
        }
        for (CM_Channel channel : device.getChildren()) {
            MyChannel myChannel = new MyChannel(channel.getParent(), channel.getID(), camera.getName());
            DialogUtils.showLog(TAG, "--->MyGetDevManager--> contains img: " + camera.getImg());
            myChannel.setImg(camera.getImg());
            myChannel.setSelfId(camera.getId());
            channels.add(myChannel);
        }
    }


    @Override
    public int getLayoutResID() {
        return R.layout.root_device_list;
    }

    /**
     * initView must come first, because initData's result and the item listener use the views and
     * adapter it creates.
     */
    @Override
    public void myInit() {
        // 初始化View
        initView();
        // 初始化数据
        initData();
        // 初始化监听器
        initListener();

        // 显示进度条
        showProgress(true);

    }



    /**
     * Binds the views, fills the header, then starts the SDK side: the center is built around
     * handler, permissions are requested, and the device listener is registered so device
     * callbacks reach MyGetDevManager.
     */
    private void initView() {
        // View注入
        ButterKnife.bind(this);
        Sprite drawable = SpriteFactory.create(Style.THREE_BOUNCE);
        progressBar.setIndeterminateDrawable(drawable);

        tvTitle.setText(R.string.hp_video);
        // Stays empty when no child bean is logged in, so the image loader receives an empty path.
        String head = "";
        if (LoginBean.getChildBean() != null) {
            head = LoginBean.getChildBean().getTrueHead();
        }
        DialogUtils.showLog(TAG, "head:" + head);
        ImageLoaderUtil.getInstance().loadCornerImg(head, videoPhotoIv, R.drawable.hp_default_photo, 2);
        nameTv.setText(LoginBean.getChildName());
        nameTv.getPaint().setFakeBoldText(true);
        classTv.setText(LoginBean.getChildClassName());
        // 设备列表数据初始化
        channels = new ArrayList<MyChannel>();
        adapter = new CM_DevListAdapter<MyChannel>(this, channels);
        deviceGrid.setAdapter(adapter);
        // 初始化SEEGLE SDK 用户中心
        appCenter = new CM_SDKDevCenter(this, handler);
        // The permission answer returns to handler, whose MSG_USER_PERM case requests the device
        // tree when monitoring is allowed.
        appCenter.getUserPermData();
        // 获取视频播放控制器
        playerController = MyPlayerController.getMyPlayerController(this).getPlayerController();
        // 获取设备管理器
        devManager = CM_SDKDevCenter.getDevManager();
        // 设备管理回调接口
        mGetDevMgr = new MyGetDevManager();
        // 注册设备管理回调
        CM_SDKDevCenter.addDevListener(mGetDevMgr);
        // 注册用户中心回调
        CM_SDKDevCenter.addUserListener();
    }

    /**
     * Runs the camera request through ProgressExecutor: execute fetches and parses, doResult
     * applies the result to the screen and to the shared map.
     */
    private void initData() {

        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
            private List<VideoCamera> videoCameras;
            @Override
            public Boolean execute() throws Exception {
                // The child's hid selects which cameras the server returns.
                String url = HttpConstants.HP_VIDEO_URL + "?hid=" + LoginBean.getChildHid();
                DialogUtils.showLog(TAG, "Camera monitor url:" + url);
                String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                DialogUtils.showLog(TAG, "Camera monitor str:" + str);
                // A reply that is not JSON makes JSONObject throw, so execute ends without
                // reaching doResult's true branch.
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                // Only code "200" returns true. It also sets startTime and endTime, which
                // checkOffLine later parses with the HH:mm pattern.
                if ("200".equals(code)) {
                    jObj = jObj.getJSONObject("extraData");
                    startTime = jObj.getString("btime");
                    endTime = jObj.getString("etime");
                    // info is turned back into text and parsed by Gson into VideoCamera objects; a
                    // JSON null there leaves videoCameras null, which doResult shows as the empty
                    // view.
                    Object info = jObj.get("info");
                    String infoStr = info.toString();
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<VideoCamera>>() {}.getType();
                    videoCameras = gson.fromJson(infoStr, type);
                    return true;
                } else if ("9001".equals(code) || "2301".equals(code)) {
                    // Both codes send the same "9001" process message and the method returns
                    // false.
                    sendProcessMessage("9001", null);
                } else {
                    // Any other code only logs the server message, and the result is false.
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                }
                return false;
            }

            @Override
            public void doResult(Boolean result) {
                // The map is created even when the request failed. From this point showDeviceList
                // no longer holds devices back, and on failure the map stays empty, so no device
                // matches it.
                videoCameraHashMap = new HashMap<>();
                if (result) {
                    timeTv.setText(CM_MainActivity.this.getString(R.string.video_info, startTime, endTime));
                    timeLayout.setVisibility(View.VISIBLE);
                    // Called before the map is filled because it depends only on startTime and
                    // endTime.
                    checkOffLine();
                    // Null only when info parsed to null; an empty list still shows the grid, just
                    // with no entries.
                    if (videoCameras != null) {
                        deviceGrid.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        for (VideoCamera videoCamera : videoCameras) {
                            videoCameraHashMap.put(videoCamera.getSn(), videoCamera);
                        }
                    } else {
                        deviceGrid.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Adds the devices held back earlier; one refresh then covers these entries and
                // the offline flag together.
                for (CM_Device device : pendingDevices) {
                    addDeviceChannels(device);
                }
                pendingDevices.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void doException(Exception ex) {
                super.doException(ex);
            }

        };
        pg.start();

    }


    /**
     * Builds the current time as hour and minute text and parses it with the same HH:mm pattern as
     * the window, so only time of day is compared. Both ends are inclusive: a compareTo result of
     * zero counts as online. Example: with a window of 08:00 to 17:30, at 18:05 smaller is
     * positive and the adapter goes offline; at 12:00 neither test holds and it stays online.
     */
    private void checkOffLine() {
        Calendar time = Calendar.getInstance();
        Date currentDate = Utils.StrToDate("HH:mm", time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE));
        Date startDate = Utils.StrToDate("HH:mm", startTime);
        Date endDate = Utils.StrToDate("HH:mm", endTime);
        int larger = currentDate.compareTo(startDate);
        int smaller = currentDate.compareTo(endDate);
        DialogUtils.showLog(TAG, "checkOffLine currentDate:" + Utils.DateToStr(currentDate) + ", startDate:" + Utils.DateToStr(startDate) + ", endDate:" + Utils.DateToStr(endDate));
        DialogUtils.showLog(TAG, "checkOffLine larger:" + larger + ",smaller:" + smaller);
        if (larger < 0 || smaller > 0) {//处于离线状态
            adapter.setOffLine(true);
            adapter.notifyDataSetChanged();
        } else {//上线状态
            adapter.setOffLine(false);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Lets the first onResume skip registration, since initView has already registered both
     * listeners.
     */
    private boolean mIsFirst = true;

    @Override
    public void onPause() {
        super.onPause();
        DialogUtils.showLog(TAG, "--->onPause");
        // Device and user callbacks stop reaching this screen while it is paused; onResume
        // registers them again.
        CM_SDKDevCenter.removeDevListener(mGetDevMgr);
        CM_SDKDevCenter.removeUserListener();
    }

    @Override
    public void onResume() {
        DialogUtils.showLog(TAG, "--->onResume");
        if (!mIsFirst) {
            // 注册设备管理回调
            CM_SDKDevCenter.addDevListener(mGetDevMgr);
            // 注册用户中心回调
            CM_SDKDevCenter.addUserListener();
        }
        mIsFirst = false;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogUtils.showLog(TAG, "--->onDestroy");
        // appCenter is null only if initView never got as far as creating it.
        if (appCenter != null) {
            appCenter.releaseSDKDevRes();
        }
    }

    /**
     * A tap while the adapter is offline only shows a toast. Otherwise the tapped position is
     * stored in the adapter, where startMonitor reads it back.
     */
    private void initListener() {
        // 设置设备列表点击事件的监听器
        deviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {

                DialogUtils.showLog(TAG, "--->queryDevInfo--->CHANNEL");
                if(adapter.isOffLine()){
                    DialogUtils.showShortToast(getBaseContext(),R.string.video_offline);
                }else{
                    adapter.setSelect_Position(position);
                    startMonitor();
                }

            }

        });
    }

    /**
     * Also reached through the view binder's click listener on tvBack; any other id does nothing.
     */
    @OnClick({R.id.tvBack})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 显示进度条
     *
     * @param show 是否显示
     */
    public void showProgress(Boolean show) {
        // Passes the change to handler instead of touching the view, so callers on any thread get
        // the visibility change applied on the handler's thread.
        Message msg = handler.obtainMessage(SHOW_PROGRESSBAR, show);
        handler.sendMessage(msg);
    }

    /**
     * Local message codes for handler; its switch also receives the SDK's MSG_USER_LOGIN and
     * MSG_USER_PERM codes.
     */
    protected static final int SHOW_PROGRESSBAR = 0x0001;
    protected static final int TO_LOGIN_VIEW = 0x002;
    private static final int RE_LOGIN_EVENT = 0x003; // 重新登录
    private static final int SHOW_RESPONSE_INFO = 0x004;// 服务器响应信息
    private static final int SHOW_TIP_TEXT = 0x005;// 通知信息
    /**
     * 添加通道并启动播放
     */
    private void startMonitor() {
        // Opens the monitor screen only when every check passes: the user has permission, the
        // selection is a channel node, the channel exists, and the player controller accepts it.
        DialogUtils.showLog(TAG, "--->startMonitor");
        if (appCenter.getUserManager().isPerm()) { // 是否有权限操作
            if (adapter instanceof CM_DevListAdapter) { // 是否有效项目
                if (adapter.getSelectNodeType() == CM_DeviceInterface.DEVICE_NODE_TYPE.CHANNEL) { // 做为有效操作判断
                    // 取得选中的通道对象
                    MyChannel channel = adapter.getItem(adapter.getSelect_position());
                    // A null item means no valid selection, and nothing happens.
                    if (channel != null) {
                        // 是否已经在播通道列表
                        if (playerController
                                .isRealMonitor(channel.getKey())) {
                            // A channel already playing only sets the title to its path; no new
                            // screen is opened.
                            tvTitle.setText(channel.getPath());
                        } else {
                            // The data flag is reset to 0 before the channel is handed to the
                            // controller.
                            channel.setDataFlag(0);
                            if (playerController.addChannelToController(channel)) {

                                Intent intent = new Intent(this,CM_MonitorActivity.class);
                                Bundle bundle = new Bundle();
                                // The monitor screen receives the grid position and the server
                                // camera id stored as selfId.
                                bundle.putInt("position",adapter.getSelect_position());
                                bundle.putString("id",channel.getSelfId());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Created on the activity's thread, so every case below runs there. The permission flow goes
     * from MSG_USER_LOGIN to getUserPermData, then MSG_USER_PERM to getRootInfoFromCenter, whose
     * device data then reaches MyGetDevManager.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case SHOW_PROGRESSBAR:
                    // obj must be the Boolean sent by showProgress; it is unboxed directly.
                    Boolean show = (Boolean) msg.obj;
                    if (show) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;



                case RE_LOGIN_EVENT:// 重新登录事件处理

                    // 重新登录
                    appCenter.userLogout();
                    // 回到根目录
                    finish();
                    break;


                case SHOW_TIP_TEXT:

                    int statusCode = msg.arg1;
                    if(statusCode>0){

                    }

                    String strInfo = (String) msg.obj;


                    break;
                case SHOW_RESPONSE_INFO:
                    String info = (String) msg.obj;

                    break;
                case CM_SDKDevCenter.MSG_USER_LOGIN:// 用户数据就绪
                    int result = msg.arg1;
                    // Only a success result moves on to requesting permissions; any other login
                    // result is ignored here.
                    if (CM_DVS_Center_Error.CM_DCE_OPERATE_SUCCESS == CM_DVS_Center_Error
                            .valueOf(result)) {
                        DialogUtils.showLog(TAG, "onUserDataReady");
                        // 获取用户权限
                        appCenter.getUserPermData();
                        // 显示进度条
                        showProgress(true);
                    }
                    break;
                // Each of these three codes shows an error dialog built from the error value in
                // arg1.
                case 1802:
                    // 错误处理
                    int reslt = msg.arg1;
                    DialogUtils.showErrorMessage(CM_MainActivity.this,
                            reslt);
                    break;
                case 1803:
                    // 错误处理
                    int result1 = msg.arg1;
                    DialogUtils.showErrorMessage(CM_MainActivity.this,
                            result1);
                    break;
                case 1804:

                    int result2 = msg.arg1;
                    DialogUtils.showErrorMessage(CM_MainActivity.this,
                            result2);
                    break;
                case CM_SDKDevCenter.MSG_USER_PERM:// 获取用户权限结果
                    int errorFlag = msg.arg1;
                    // arg2 carries the monitoring permission as an int; any nonzero value means
                    // granted.
                    boolean bMonitorPerm = (msg.arg2 == 0) ? false : true;
                    if (CM_DVS_Center_Error.valueOf(errorFlag) == CM_DVS_Center_Error.CM_DCE_OPERATE_SUCCESS) {
                        if (bMonitorPerm) {
                            // 获取设备树
                            devManager.getRootInfoFromCenter();
                            // 显示进度条
                            showProgress(true);
                        } else {
                            // 无监控权限就隐藏进度条
                            showProgress(false);
                        }
                    } else {
                        // 有错误就隐藏进度条
                        showProgress(false);
                        DialogUtils
                                .showErrorMessage(CM_MainActivity.this,
                                        errorFlag);
                    }
                    break;


                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };




    /**
     * Receives device-tree callbacks from the SDK while registered and walks the device list one
     * device at a time, passing each answer to the grid.
     */
    class MyGetDevManager extends CM_GetDevListInterface {

        @Override
        public void initListener(Context context, CM_DevManager mDevManager) {
            // Ignores both arguments and always uses this activity and the activity's devManager
            // field.
            this.context = CM_MainActivity.this;
            this.mDevManager = devManager;
        }

        @Override
        public void onGetDevData() {

            // Only requests the account balance; the grid is not touched here.
            DialogUtils.showLog(TAG, "--->MyGetDevManager-->onGetDevData");

            // 获取账户信息
            appCenter.getUserManager().getAccountBalanceInfo();
        }

        @Override
        public void getGroupList(ArrayList<CM_DeviceInterface<?, ?>> data_group) {//组过滤
            DialogUtils.showLog(TAG, "getGroupList:" + data_group.toString() + ",size:" + data_group.size());
            // Replaces the queue on each group list, keeping only device nodes whose status is
            // normal. Example: three devices with one abnormal leave a queue of two, and only the
            // first is requested now.
            devices = new ArrayList<CM_Device>();
            for (CM_DeviceInterface<?, ?> deviceInterface : data_group) {
                if (deviceInterface.getDeviceNodeType() == CM_DeviceInterface.DEVICE_NODE_TYPE.DEVICE) {
                    CM_Device device = (CM_Device) deviceInterface;
                    if (device.getDeviceStatus() == CM_Constants.DEV_STATUS.DEV_NORMAL) {
                        devices.add(device);
                    }
                }
            }

            if (devices.size() > 0) {
                // Starts a one-at-a-time chain: only the first queued device is requested here,
                // and showDeviceList requests the next. An empty queue requests nothing and
                // hides the progress bar.
                mDevManager.getDeviceInfoByID(devices.get(0).getDeviceID());
            } else {
                showProgress(false);
            }


        }

        @Override
        public void showDeviceList(CM_Device device) {

            DialogUtils.showLog(TAG, "--->MyGetDevManager-->showDeviceList id: " + device.getDeviceID()+", status:"+ device.getDeviceStatus()+",sn:"+device.getDeviceSN()+", channel size："+device.getChildren().size());

            // Only devices whose serial number is in the server camera list become grid entries.
            // The map is null until the camera request finishes, so devices answered before then
            // are held and added when it finishes.
            if (videoCameraHashMap != null && videoCameraHashMap.containsKey(device.getDeviceSN())) {

                DialogUtils.showLog(TAG, "--->MyGetDevManager--> contains sn: " + device.getDeviceSN());
                addDeviceChannels(device);
            } else if (videoCameraHashMap == null) {
                pendingDevices.add(device);
            }

            // Removes index 0 whatever device this answer belongs to, then requests the new head,
            // so answers keep being matched to the queue in request order.
            if(devices!=null&&devices.size()>0)
             devices.remove(0);

            if(devices!=null&&devices.size()>0)
            mDevManager.getDeviceInfoByID(devices.get(0).getDeviceID());


            // Once the queue is empty, one refresh shows every channel added so far and the
            // progress bar is hidden. Example: with two queued devices, the first answer requests
            // the second and the second answer ends the chain.
            if(devices==null||devices.isEmpty()){
                adapter.notifyDataSetChanged();
                // 加载完成，隐藏进度条
                showProgress(false);
            }



        }

        @Override
        public void showGroupList(CM_DeviceGroup group) {
            // Groups are only logged; they add nothing to the grid.
            DialogUtils.showLog(TAG, "--->MyGetDevManager-->showGroupList");
        }

    }

}
