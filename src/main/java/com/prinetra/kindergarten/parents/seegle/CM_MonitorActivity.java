/*
 * Shows a two-by-two grid of video monitor windows, driven by a shared player controller and an
 * SDK device center that reports back through this activity's Handler. The Handler turns SDK and
 * internal messages into actions: re-login results, permission loss with a delayed finish, forced
 * returns to login, and a video count fetched over HTTP every five minutes. initView creates the
 * grid, the controller and the SDK center, and onResume relies on all of them. On each resume the
 * layout, after a layout pass, keeps the grid or collapses it to one 4:3 window for the current
 * monitor. Clicks on a window change the highlighted selection, and the back actions close the
 * monitors and finish.
 */
package com.prinetra.kindergarten.parents.seegle;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.seegle.videomgr.CM_PlayerController;
import com.prinetra.kindergarten.parents.seegle.videomgr.CM_SDKDevCenter;
import com.prinetra.kindergarten.parents.seegle.videomgr.MonitorContainer;
import com.prinetra.kindergarten.parents.seegle.videomgr.MonitorView;
import com.prinetra.kindergarten.parents.seegle.videomgr.MyPlayerController;
import com.prinetra.kindergarten.parents.seegle.videomgr.PlayerData;
import com.prinetra.kindergarten.parents.user.LoginActivity;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.seegle.monitor.center.audiomgr.CM_AudioManagerListener;
import com.seegle.monitor.center.outlet.CM_DVS_Center_Error;
import com.seegle.monitor.util.CM_Channel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * MonitorActivity
 * 视频监控页面
 */

public class CM_MonitorActivity extends MyActivity implements View.OnClickListener, CM_AudioManagerListener {

	/**
	 * Filled by ButterKnife.bind in initView, so the field is null before that call.
	 */
	@Bind(R.id.monitor_frame)
	LinearLayout monitorFrame;
	// 多个视频窗口的背景
	@Bind(R.id.monitor_background)
	LinearLayout monitorBackground;
	@Bind(R.id.tvBack)
	TextView tvBack;
	@Bind(R.id.tvTitle)
	TextView tvTitle;
	/**
	 * Maps row (1..2) to column (1..2) to MonitorView. It is built by initMonitorContent, handed
	 * to the controller on every resume, and walked by showMonitorViews.
	 */
	private HashMap<Integer, HashMap<Integer, MonitorView>> channels;

	/*
	 * 全局变量
	 */
	private CM_SDKDevCenter appSDKDevCenter;


	private final static String TAG = "CM_MonitorActivity";

	// 异步消息更新界面
	private Handler handler = new Handler() { // handle
		// 重写处理消息的回调函数
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE_VIEW:
					updateView();
					break;
				// 用户监控权限变更
				case 1086: {
					// A zero arg1 schedules a finish 5000 ms later. A nonzero arg1 that arrives
					// within that window cancels it, so a brief loss followed by a grant keeps the
					// page open.
					boolean bMonitorPerm = (msg.arg1 != 0);
					if (!bMonitorPerm) {
						handler.sendEmptyMessageDelayed(USER_PERM_CHANGED, 5000);
					} else {
						handler.removeMessages(USER_PERM_CHANGED);
					}
					break;
				}
				case USER_PERM_CHANGED:
					finish();
					break;
				// Only goToLoginView sends this, one second late. It opens LoginActivity but does
				// not finish this activity.
				case TO_LOGIN_VIEW: {
					Intent intent = new Intent(CM_MonitorActivity.this, LoginActivity.class);
					startActivity(intent);
					break;
				}
				// 重新登录结果
				case CM_SDKDevCenter.MSG_USER_LOGIN:
					// arg1 is decoded as a CM_DVS_Center_Error. Success reconnects every channel,
					// and any other result goes to login.
					if (CM_DVS_Center_Error
							.valueOf(msg.arg1) == CM_DVS_Center_Error.CM_DCE_OPERATE_SUCCESS) {
						reConnectAllMonitorView();
					} else {
						goToLoginView();
					}
					break;
				// Each of these three codes ends in goToLoginView.
				case 1802:
					goToLoginView();
					break;
				case 1803:
					final int errorCode = msg.arg1;
					goToLoginView();
					break;
				case 1804:
					goToLoginView();
					final int otherdeviceType = msg.arg1;
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * One adapter instance serves the click callbacks of all four monitor views.
	 */
	private MonitorActionAdapter monitorActionAdapter = new MonitorActionAdapter();
	private CM_PlayerController playerController;
	@Bind(R.id.tv_choose_title_name)
	TextView infoTv;
	@Bind(R.id.tv_choose_title_num)
	TextView tv_choose_title_num;
	@Bind(R.id.numTv)
	TextView numTv;

	/**
	 * Taken from the "id" intent extra and sent as the "id" parameter of the count request. It is
	 * null if the extra is absent.
	 */
	private String id;

	/**
	 * These what values share one switch with the SDK message codes, so they must stay distinct
	 * from them.
	 */
	protected static final int MSG_UPDATE_VIEW = 1000;
	protected static final int USER_PERM_CHANGED = 2;
	protected static final int TO_LOGIN_VIEW = 3;

	/**
	 * Sends MSG_UPDATE_VIEW and re-posts itself every 300000 ms (5*60*1000). initView starts the
	 * loop and onDestroy removes the pending run to stop it.
	 */
	private Runnable updateViewRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = MSG_UPDATE_VIEW;
			handler.sendMessage(msg);
			handler.postDelayed(updateViewRunnable, 5 * 60 * 1000);
		}
	};

	/**
	 * 获取视频数量信息并显示
	 */
	private void updateView() {
		// execute performs the request and parses the reply, and its return value is passed to
		// doResult.
		ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
			private String num;

			@Override
			public Boolean execute() throws Exception {
				String url = HttpConstants.HP_VIDEO_NUM_URL;
				Map<String, String> params = new HashMap<>();
				params.put("hid", LoginBean.getChildHid());
				params.put("id", id);
				DialogUtils.showLog(TAG, "Camera monitor url:" + url + ",params:" + params.toString());
				String str = HttpFactory.getHttp(getContext()).postUrlContext(url, params);
				DialogUtils.showLog(TAG, "Camera monitor str:" + str);
				// The reply's "code" selects the outcome. "200" stores extraData in num and
				// returns true. "9001" or "2301" send a process message and fall through to return
				// false. Any other code logs "message" and returns false. Example:
				// {"code":"200","extraData":"3"} makes num "3".
				JSONObject jObj = new JSONObject(str);
				String code = jObj.getString("code");
				if ("200".equals(code)) {
					num = jObj.getString("extraData");
					return true;
				}else if("9001".equals(code) || "2301".equals(code)){
					sendProcessMessage("9001",null);
				} else {
					String msg = jObj.getString("message");
					DialogUtils.showLog(TAG, msg);
					return false;
				}
				return false;

			}

			@Override
			public void doResult(Boolean result) {
				// Only a successful fetch updates the count; otherwise the previous text stays.
				if (result) {
					numTv.setText(getString(R.string.video_play_num_info,num));
				}
			}

			@Override
			public void doException(Exception ex) {
				super.doException(ex);
			}
		};
		// No dialog, so the periodic refresh does not interrupt viewing.
		pg.setShowProgressDialog(false);
		pg.start();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.monitor_frame_layout;
	}

	@Override
	public void myInit() {
		// Keeps the display awake while video is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
	}


	/* 页面销毁时注销SDK回调并释放资源 */
	public void onDestroy() {
		super.onDestroy();
		DialogUtils.showLog(TAG, "onDestroy");
		// Stop the polling loop first so no refresh is queued against released SDK resources.
		handler.removeCallbacks(updateViewRunnable);
		CM_SDKDevCenter.removeUserListener();
		appSDKDevCenter.releaseSDKDevRes();
	}

	/**
	 * 若切换横屏显示，仅显示一个视频窗口
	 */
	@Override
	protected void onResume() {
		playerController.displayAllChannel(channels);
		int curOrient = this.getRequestedOrientation();
		if (curOrient == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// Width and height are zero until layout, so a one-shot listener waits for the layout
			// pass. It removes itself so it runs once per resume.
			ViewTreeObserver vObserver = monitorFrame.getViewTreeObserver();
			vObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					monitorFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					showMonitorViews(false);
				}
			});
		} else {
			// 竖屏的时候
			ViewTreeObserver vObserver = monitorFrame.getViewTreeObserver();
			vObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					monitorFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// The single-window layout is used only when at most one monitor is playing
					// and the status is not IDLE. showMonitorViews(true) returns at once and
					// leaves the grid as it is.
					if (playerController.monitoringNum() <= 1
							&& playerController
							.currentStatus() != PlayerData.MonitorStatus.IDLE) {
						showMonitorViews(false);
					} else {
						// 显示布局
						showMonitorViews(true);
					}
				}
			});
		}
		// Re-highlights the current window and refreshes the info text after returning to the
		// page.
		PlayerData data = playerController.currentPlayerData();
		if (data != null && data.player != null) {
			showSelectedBackground(data.player);
		}
		updateUIStatus();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 初始化视频界面
	 */
	private void initView() {
		// Must run before any bound view field below is touched.
		ButterKnife.bind(this);
		id = getIntent().getStringExtra("id");
		// Triggers the first count fetch at once; later fetches come from the runnable
		// rescheduling itself.
		handler.post(updateViewRunnable);
		tv_choose_title_num.setVisibility(View.GONE);
		tvTitle.setText(R.string.hp_video);
		// 创建多个视频监控窗口
		initMonitorContent();
		// Needs channels to exist already, since onResume passes them to this controller.
		playerController = MyPlayerController.getMyPlayerController(this).getPlayerController();
		/* 初始化SDK。 在监控页面打开的时候可以初始化 */
		appSDKDevCenter = new CM_SDKDevCenter(this, handler);
		CM_SDKDevCenter.addUserListener();
	}

	/**
	 * 创建视频界面的四个窗口
	 */
	private void initMonitorContent() {
		// Each MonitorView's tag holds its container, and showMonitorViews and
		// showSelectedBackground cast the tag back. Every container starts invisible with a 0x0
		// size until a layout step sizes it.
		channels = new HashMap<>();
		for (int i = 1; i <= 2; i++) {
			LinearLayout.LayoutParams row_params = new LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout row = new LinearLayout(this);
			row.setLayoutParams(row_params);
			row.setBackgroundColor(MonitorContainer.getDefaultColor());
			HashMap<Integer, MonitorView> hashMap = new HashMap<Integer, MonitorView>();
			for (int j = 1; j <= 2; j++) {
				MonitorContainer monitorContainer = new MonitorContainer(this);
				monitorContainer.setVisible(View.INVISIBLE);
				MonitorView monitorView = monitorContainer.getMonitorView();
				monitorView.setTag(monitorContainer);
				monitorView.setOnClickMonitorListener(monitorActionAdapter);
				hashMap.put(j, monitorView);
				LayoutParams cell_params = new LayoutParams(0, 0);
				row.addView(monitorContainer, cell_params);
			}
			channels.put(i, hashMap);
			monitorFrame.addView(row);
		}
	}

	/**
	 * Toggles the requested orientation; any value other than portrait, such as unspecified,
	 * becomes portrait.
	 */
	private void fullScreenChanged() {
		int curOrient = this.getRequestedOrientation();
		if (curOrient == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * 更新界面布局，当切换到横屏时，仅显示一个视频窗口
	 *
	 * @param isMutipleView
	 */
	private void showMonitorViews(boolean isMutipleView) {
		// Does nothing before layout (zero size) or when the multi-window grid is requested.
		int frameWidth = monitorFrame.getWidth();
		int frameHeight = monitorFrame.getHeight();
		if (frameWidth == 0 || frameHeight == 0 || isMutipleView) {
			return;
		}
		int monitorWidth = 0, monitorHeight = 0;
		int monitorMarginTop = 0, monitorMarginLeft = 0;

		MonitorView default_monitor = playerController.getCurrentMonitorView();
		// 在现有画率基础上实现等比缩放
		Pair<Integer, Integer> viewRatio = new Pair<Integer, Integer>(4, 3);
		if (viewRatio == null) {
			viewRatio = new Pair<Integer, Integer>(4, 3);
		}
		// Fits a 4:3 window inside the frame using integer division. For a 1080x1920 frame, the
		// height is 1080*3/4 = 810, which fits, so the top margin is (1920-810)/2 = 555. For
		// 1920x1080, the height 1440 exceeds 1080, so the width becomes 1080*4/3 = 1440 and the
		// left margin (1920-1440)/2 = 240.
		int singleViewHeight = frameWidth * viewRatio.second / viewRatio.first;
		int singleViewWidth = frameHeight * viewRatio.first / viewRatio.second;
		if (singleViewHeight <= frameHeight) {
			// 画面适配宽屏
			monitorWidth = frameWidth;
			monitorHeight = singleViewHeight;
			monitorMarginTop = (frameHeight - monitorHeight) / 2;
		} else {
			// 画面适配高屏
			monitorWidth = singleViewWidth;
			monitorHeight = frameHeight;
			monitorMarginLeft = (frameWidth - monitorWidth) / 2;
		}
		LayoutParams params = new LayoutParams(monitorWidth, monitorHeight);
		params.setMargins(monitorMarginLeft, monitorMarginTop, 0, 0);
		// Every other container is collapsed to 0x0 and GONE, so only the current one takes space.
		LayoutParams params0 = new LayoutParams(0, 0);
		// 隐藏所有的控件，显示当前的
		for (Map.Entry<Integer, HashMap<Integer, MonitorView>> channel : channels
				.entrySet()) {
			for (Map.Entry<Integer, MonitorView> views : channel.getValue()
					.entrySet()) {
				// 停止播放的视频的大小设置为0
				if (default_monitor != views.getValue()) {
					MonitorContainer monitorContainer = (MonitorContainer) views
							.getValue().getTag();
					monitorContainer.setLayoutParams(params0);
					monitorContainer.setVisible(View.GONE);
				}
			}
		}
		// With no current monitor, every container stays hidden.
		if (default_monitor != null) {
			MonitorContainer monitorContainer = (MonitorContainer) default_monitor
					.getTag();
			monitorContainer.setLayoutParams(params);
			monitorContainer.setVisible(View.VISIBLE);
			monitorContainer.setMonitorViewMargin(0);
			monitorContainer.getMonitorView().setResetFlag(true);
			monitorContainer.resetMonitorViewLayoutParams(params.width,
					params.height);
		}
		if (monitorFrame.getChildCount() > 0) {
			LinearLayout.LayoutParams firstLayout = (LinearLayout.LayoutParams) monitorFrame
					.getChildAt(0).getLayoutParams();
			firstLayout.setMargins(0, 0, 0, 0);
		}
	}

	/**
	 * Left and right margins go on the background, and all four sides on the frame. The casts
	 * assume a RelativeLayout parent for the background and a LinearLayout parent for the frame.
	 */
	private void setMonitorFrameMargin(int frameMargin) {
		if (monitorBackground != null) {
			RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) monitorBackground
					.getLayoutParams();
			backParams.setMargins(frameMargin, 0, frameMargin, 0);
			if (monitorFrame != null) {
				LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) monitorFrame
						.getLayoutParams();
				frameParams.setMargins(frameMargin, frameMargin, frameMargin,
						frameMargin);
			}
		}

	}

	/**
	 * The switch handles only tvBack.
	 */
	@OnClick({R.id.tvBack})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvBack:
				onBackBtn();
				break;
		}
	}

	/**
	 * 手机返回按钮退出视频
	 */
	@Override
	public void onBackPressed() {
		// The hardware back key goes through the same path as the on-screen back, closing the
		// monitors before finishing.
		onBackBtn();
	}

	private void onBackBtn() {
		playerController.closeAllMonitor();
		finish();
	}

	// 重新登录成功后重连所有视频
	private void reConnectAllMonitorView() {
		playerController.reConnectAllChannel();
	}

	class MonitorActionAdapter implements MonitorView.MonitorActionListener {

		@Override
		public void onClickMonitorView(View v) {
			// Highlight before setCurrentMonitorView, because showSelectedBackground reads the
			// previous current view to reset its color.
			showSelectedBackground(v);
			playerController.setCurrentMonitorView((MonitorView) v);
			// Choosing an idle window pauses every channel and finishes the activity.
			if (playerController.currentStatus() == PlayerData.MonitorStatus.IDLE) {
				pauseAllMonitor();
			}
			updateUIStatus();
		}

		@Override
		public void onLongClickMonitorView(View v) {
			showSelectedBackground(v);
		}

		@Override
		public void setMonitorType(CM_Channel channelKey) {
			CM_Channel currentKey = playerController.currentChannel();
			if (currentKey == null || channelKey == null || channelKey.getKey() == currentKey.getKey()) {
				return;
			} else {
			}

		}

		@Override
		public void onDividerItemSecected(View view) {
		}

		@Override
		public void onClickCloseBtn() {
			updateUIStatus();
		}

		@Override
		public void onDoubleClickMonitorView(View v) {
			// A double click flips between portrait and landscape.
			fullScreenChanged();
		}

	}

	/**
	 * 标记选中的视频窗口，改变背景颜色
	 *
	 * @param v
	 */
	private void showSelectedBackground(View v) {
		// The tag is the container set in initMonitorContent. A null tag passes the cast and is
		// skipped by the null check below.
		Object parent = v.getTag();
		assert (parent instanceof MonitorContainer);
		MonitorContainer container = (MonitorContainer) parent;
		MonitorView preMonitorView = playerController.getCurrentMonitorView();
		if (parent != null) {
			if (preMonitorView == null) {
				container.setBackgroundColor(MonitorContainer.getClickColor());
			} else {
				// The previous container is reset to the default color before the new one is
				// colored. Clicking the same window again therefore leaves it highlighted.
				View default_parent = (View) preMonitorView.getTag();
				default_parent.setBackgroundColor(MonitorContainer
						.getDefaultColor());
				container.setBackgroundColor(MonitorContainer.getClickColor());
			}
		}
	}

	/**
	 * 跳转到登录界面
	 */
	public void goToLoginView() {
		DialogUtils.showLog(TAG, "goToLoginView");
		// Removes the SDK user listener first so no further SDK callbacks arrive. Monitors are
		// closed only if they are running in the background, and login opens 1000 ms later via
		// TO_LOGIN_VIEW.
		CM_SDKDevCenter.removeUserListener();
		/* 在后台时，界面退出和跳转至登录时，关闭视频 */
		if (playerController.isMonitorInBackground()) {
			playerController.closeAllMonitor();
		}
		handler.sendEmptyMessageDelayed(TO_LOGIN_VIEW, 1000);
	}

	/**
	 * 退出视频播放
	 */
	public void pauseAllMonitor() {
		// Pauses rather than closes the channels before finishing.
		playerController.pauseAllChannel();
		finish();
	}

	/**
	 * 更新UI，显示当前的视屏文件名称等
	 */
	private void updateUIStatus() {
		// Sets the info text only when a channel is present; otherwise the previous text stays.
		PlayerData data = playerController.currentPlayerData();
		if (data != null && data.channel != null) {
			infoTv.setText(getString(R.string.video_play_info, data.channel.toString()));
		}
		DialogUtils.showLog(TAG, "current listen status = "
				+ playerController.isListenning()
				+ "video status = " + playerController.isRecording());
		if (playerController.isRecording()) {
		}
		if (playerController.isListenning()) {
		}
	}
}
