/*
 * Black view that mirrors one PlayerData slot. updateStatus turns the slot's status and error code
 * into calls on a ShowProgressListener, which draws the spinner and tip text outside this view.
 * Touches go through a GestureDetector that separates single taps, double taps and long presses
 * and forwards each one to the MonitorActionListener. When resetFlag is set, the view asks the
 * progress listener once to resize the layout to the video's size, either after a size change or
 * when playback starts.
 */
package com.prinetra.kindergarten.parents.seegle.videomgr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prinetra.kindergarten.parents.R;
import com.seegle.monitor.center.outlet.CM_DVS_Center_Error;
import com.seegle.monitor.util.CM_Channel;

/**
 * 视频窗口：显示所绑定通道的播放状态（连接中、暂停、错误），单击、双击、长按交给 MonitorActionListener
 */
public class MonitorView extends View {

    public interface MonitorActionListener {
        void onClickMonitorView(View v);

        void onLongClickMonitorView(View v);

        void setMonitorType(CM_Channel channelKey);

        void onDividerItemSecected(View view);

        void onClickCloseBtn();

        void onDoubleClickMonitorView(View v);
    }

    public interface ShowProgressListener {
        void showProgress(boolean show);

        boolean isShowing();

        void showTipText(boolean show, String text);

        void showRecordingStatusInfo(boolean show);

        boolean isRecordingStatusInfoShow();

        void resetMonitorLayoutParams(int width, int height);
    }

    private MonitorActionListener actionListener;
    private ShowProgressListener progressListener;
    private PlayerData playerData;
    // 窗口大小改变后，按画面比例重新调整一次
    private boolean resetFlag;
    private final GestureDetector gestureDetector;

    public MonitorView(Context context) {
        this(context, null);
    }

    public MonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (actionListener != null) {
                    actionListener.onClickMonitorView(MonitorView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (actionListener != null) {
                    actionListener.onDoubleClickMonitorView(MonitorView.this);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (actionListener != null) {
                    actionListener.onLongClickMonitorView(MonitorView.this);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to normal View handling when the detector does not consume the event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setOnClickMonitorListener(MonitorActionListener listener) {
        actionListener = listener;
    }

    public void setShowProgressListener(ShowProgressListener listener) {
        progressListener = listener;
    }

    public PlayerData getPlayerData() {
        return playerData;
    }

    public void setResetFlag(boolean resetFlag) {
        this.resetFlag = resetFlag;
    }

    /**
     * Called by CM_PlayerController.displayAllChannel. setMonitorType runs only for slots that
     * hold a channel, while the status is refreshed in every case.
     */
    void setPlayerData(PlayerData data) {
        playerData = data;
        if (actionListener != null && data.channel != null) {
            actionListener.setMonitorType(data.channel);
        }
        updateStatus();
    }

    /** 按播放状态显示进度条和提示文字 */
    void updateStatus() {
        // Status changes made before a listener is set are not shown until the next call.
        if (progressListener == null) {
            return;
        }
        // A view with no slot bound shows as IDLE.
        PlayerData.MonitorStatus status = playerData == null ? PlayerData.MonitorStatus.IDLE : playerData.status;
        // The spinner shows only while connecting.
        progressListener.showProgress(status == PlayerData.MonitorStatus.CONNECTING);
        switch (status) {
            case CONNECTING:
                progressListener.showTipText(true, getContext().getString(R.string.video_connecting));
                break;
            case PAUSED:
                progressListener.showTipText(true, getContext().getString(R.string.video_paused));
                break;
            case PLAYING:
                progressListener.showTipText(false, null);
                // Playback start is one of the two points where the fit can happen; the other is
                // onSizeChanged.
                fitPicture();
                break;
            default:
                // IDLE with a nonzero error shows the SDK's text for that code from
                // error_code_list. If the lookup gives null, it shows the default text with the
                // raw code appended. IDLE with no error hides the tip.
                if (playerData != null && playerData.error != 0) {
                    String text = CM_DVS_Center_Error.valueOfString(getResources().getStringArray(R.array.error_code_list),
                            CM_DVS_Center_Error.valueOf(playerData.error));
                    progressListener.showTipText(true, text != null ? text
                            : getContext().getString(R.string.default_error_code) + playerData.error);
                } else {
                    progressListener.showTipText(false, null);
                }
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so that the fit runs after the current size change finishes, not inside it.
        if (resetFlag) {
            post(new Runnable() {
                @Override
                public void run() {
                    fitPicture();
                }
            });
        }
    }

    private void fitPicture() {
        // Needs a playing slot with a known video width. The flag is cleared before the resize
        // because that resize changes this view's size again and would otherwise trigger another
        // fit.
        if (resetFlag && progressListener != null && playerData != null
                && playerData.status == PlayerData.MonitorStatus.PLAYING && playerData.videoWidth > 0) {
            resetFlag = false;
            progressListener.resetMonitorLayoutParams(playerData.videoWidth, playerData.videoHeight);
        }
    }
}
