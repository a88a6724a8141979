/*
 * Mutable state of one playback slot. CM_PlayerController writes it, and MonitorView reads it to
 * draw the status.
 */
package com.prinetra.kindergarten.parents.seegle.videomgr;

import android.view.View;

import com.seegle.monitor.center.monitormgr.CM_Monitor;
import com.seegle.monitor.util.CM_Channel;

/**
 * 一个视频窗口的播放数据：窗口、通道、播放状态和 SDK 的视频流
 */
public class PlayerData {

    public enum MonitorStatus {
        IDLE,
        CONNECTING,
        PLAYING,
        PAUSED
    }

    /**
     * The bound view, set by displayAllChannel.
     */
    public View player;
    public CM_Channel channel;
    public long recordingStartDate;

    MonitorStatus status = MonitorStatus.IDLE;
    CM_Monitor monitor;
    /**
     * Filled only when an open succeeds; MonitorView skips fitting while the width is 0.
     */
    int videoWidth;
    int videoHeight;
    // 上次打开失败的错误码，0 为没有错误
    int error;
}
