/*
 * Keeps four fixed playback slots, one per cell of a 2x2 grid, and moves each slot's SDK monitor
 * through IDLE, CONNECTING, PLAYING and PAUSED. A channel is first placed in a slot by
 * addChannelToController. Then displayAllChannel binds every slot to its MonitorView and opens
 * each slot that holds a channel but is not live. SDK open results are re-posted to the main
 * looper, where a result for a monitor the slot no longer holds is dropped. The controller also
 * tracks which slot and view are current for the screen.
 */
package com.prinetra.kindergarten.parents.seegle.videomgr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.seegle.monitor.center.monitormgr.CM_Monitor;
import com.seegle.monitor.center.monitormgr.CM_MonitorListener;
import com.seegle.monitor.center.outlet.CM_DVS_Center_Error;
import com.seegle.monitor.util.CM_Channel;

import java.util.HashMap;

/**
 * 视频播放控制器：最多四路通道（2x2 窗口），每路一个 SDK 视频流。只在主线程调用。
 */
public class CM_PlayerController {

    private static final int ROWS = 2;
    private static final int COLS = 2;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The slots are created once in the constructor and never replaced, so views and callbacks can
     * keep a PlayerData for the controller's whole life.
     */
    private final PlayerData[] players = new PlayerData[ROWS * COLS];
    /**
     * Either null or one of the slots in players; currentView is the MonitorView bound to it.
     */
    private PlayerData current;
    private MonitorView currentView;

    /**
     * MyPlayerController builds this with the application context.
     */
    CM_PlayerController(Context context) {
        this.context = context;
        for (int i = 0; i < players.length; i++) {
            players[i] = new PlayerData();
        }
    }

    /**
     * CONNECTING counts as live, so a slot in the middle of opening is not reopened by
     * displayAllChannel and is still stopped by pauseAllChannel.
     */
    private static boolean isLive(PlayerData data) {
        return data.status == PlayerData.MonitorStatus.CONNECTING || data.status == PlayerData.MonitorStatus.PLAYING;
    }

    /** 该通道是否正在播放（或连接中） */
    public boolean isRealMonitor(int key) {
        for (PlayerData data : players) {
            // Matches by channel key rather than object identity, as addChannelToController does.
            if (data.channel != null && data.channel.getKey() == key && isLive(data)) {
                return true;
            }
        }
        return false;
    }

    /** 把通道放进一个窗口并设为当前通道；已在控制器中的通道沿用原窗口，窗口已满时返回 false */
    public boolean addChannelToController(CM_Channel channel) {
        PlayerData free = null;
        for (PlayerData data : players) {
            if (data.channel != null && data.channel.getKey() == channel.getKey()) {
                // Status and monitor are kept, so a stream that is already playing continues
                // without being reopened.
                data.channel = channel;
                current = data;
                return true;
            }
            // Only the first empty slot is remembered, but the scan goes on because a later slot
            // may already hold this key.
            if (data.channel == null && free == null) {
                free = data;
            }
        }
        if (free == null) {
            return false;
        }
        free.channel = channel;
        // Reset so the slot starts clean and is opened by the next displayAllChannel.
        free.status = PlayerData.MonitorStatus.IDLE;
        free.error = 0;
        current = free;
        return true;
    }

    /** 把各路通道放到窗口（行、列从 1 开始）并播放还没在播的通道 */
    public void displayAllChannel(HashMap<Integer, HashMap<Integer, MonitorView>> views) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Each cell is half the screen width with a 4:3 height; for example, a 1080-pixel-wide
        // screen gives 540 x 405 cells.
        int cellWidth = dm.widthPixels / COLS;
        int cellHeight = cellWidth * 3 / 4;
        currentView = null;
        for (int i = 0; i < players.length; i++) {
            PlayerData data = players[i];
            // views is keyed by 1-based row, then column, so slot i goes to row i / 2 + 1 and
            // column i % 2 + 1 (slot 3 goes to row 2, column 2). A missing row makes this line
            // throw.
            MonitorView view = views.get(i / COLS + 1).get(i % COLS + 1);
            data.player = view;
            // Each MonitorView must carry its MonitorContainer as its tag, or the cast or the next
            // call fails.
            MonitorContainer container = (MonitorContainer) view.getTag();
            container.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, cellHeight));
            container.setVisible(View.VISIBLE);
            // Bound before open so that the status refresh inside open reads this slot.
            view.setPlayerData(data);
            // Idle and paused slots with a channel are opened, while live ones are left running.
            if (data.channel != null && !isLive(data)) {
                open(data);
            }
            if (data == current) {
                // Stays null when no slot is current.
                currentView = view;
            }
        }
    }

    /**
     * Closes any previous monitor, then stores the new one in data.monitor before opening it, so
     * that the queued result can check it still belongs to this slot.
     */
    private void open(final PlayerData data) {
        if (data.monitor != null) {
            data.monitor.close();
        }
        data.status = PlayerData.MonitorStatus.CONNECTING;
        data.error = 0;
        // The one-element array lets the listener refer to the monitor whose constructor it is
        // passed to; a plain local variable could not yet be assigned at that point.
        final CM_Monitor[] opened = new CM_Monitor[1];
        opened[0] = new CM_Monitor(data.channel, new CM_MonitorListener() {
            @Override
            public void onMonitorOpened(final int error_code, final int width, final int height) {
                // The result is handed to the main thread so that slot state changes there, like
                // every other change in the controller.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data.monitor != opened[0]) {
                            return; // 已关闭或已重连
                        }
                        if (CM_DVS_Center_Error.valueOf(error_code) == CM_DVS_Center_Error.CM_DCE_OPERATE_SUCCESS) {
                            data.status = PlayerData.MonitorStatus.PLAYING;
                            data.videoWidth = width;
                            data.videoHeight = height;
                        } else {
                            // A failed open returns the slot to IDLE and keeps the error code for
                            // MonitorView to show; displayAllChannel will try that slot again.
                            data.status = PlayerData.MonitorStatus.IDLE;
                            data.error = error_code;
                            data.monitor = null;
                        }
                        updateView(data);
                    }
                });
            }
        });
        data.monitor = opened[0];
        opened[0].open();
        // Shows the connecting state at once.
        updateView(data);
    }

    /**
     * Leaves status to the caller; nulling monitor also makes any pending open result for it be
     * ignored.
     */
    private void stop(PlayerData data) {
        if (data.monitor != null) {
            data.monitor.close();
            data.monitor = null;
        }
    }

    private static void updateView(PlayerData data) {
        // player is null until displayAllChannel binds a view, and instanceof is false for null.
        if (data.player instanceof MonitorView) {
            ((MonitorView) data.player).updateStatus();
        }
    }

    public int monitoringNum() {
        int num = 0;
        for (PlayerData data : players) {
            if (isLive(data)) {
                num++;
            }
        }
        return num;
    }

    public PlayerData.MonitorStatus currentStatus() {
        return current == null ? PlayerData.MonitorStatus.IDLE : current.status;
    }

    public PlayerData currentPlayerData() {
        return current;
    }

    public MonitorView getCurrentMonitorView() {
        return currentView;
    }

    /**
     * Makes the view's slot current; a view that is not yet bound leaves current null.
     */
    public void setCurrentMonitorView(MonitorView view) {
        currentView = view;
        current = view == null ? null : view.getPlayerData();
    }

    public CM_Channel currentChannel() {
        return current == null ? null : current.channel;
    }

    /** 关闭所有视频，清空所有窗口 */
    public void closeAllMonitor() {
        for (PlayerData data : players) {
            stop(data);
            data.channel = null;
            data.status = PlayerData.MonitorStatus.IDLE;
            data.error = 0;
            // Also zeroed so that isRecording turns false.
            data.recordingStartDate = 0;
            updateView(data);
        }
        current = null;
        currentView = null;
    }

    /** 重新打开所有通道的视频 */
    public void reConnectAllChannel() {
        for (PlayerData data : players) {
            if (data.channel != null) {
                open(data);
            }
        }
    }

    /** 暂停所有在播的视频，通道留在窗口中，下次显示时重新播放 */
    public void pauseAllChannel() {
        for (PlayerData data : players) {
            if (isLive(data)) {
                stop(data);
                // PAUSED is not live, so the next displayAllChannel reopens the slot, and
                // MonitorView meanwhile shows the paused text.
                data.status = PlayerData.MonitorStatus.PAUSED;
                updateView(data);
            }
        }
    }

    /** 本应用不开启语音监听 */
    public boolean isListenning() {
        return false;
    }

    public boolean isRecording() {
        // A positive recordingStartDate on the current slot marks recording; closeAllMonitor
        // resets it to 0.
        return current != null && current.recordingStartDate > 0;
    }

    /** 是否有在播的视频不在屏幕上 */
    public boolean isMonitorInBackground() {
        for (PlayerData data : players) {
            // A live slot that was never bound to a view also counts as in the background.
            if (isLive(data) && (data.player == null || !data.player.isShown())) {
                return true;
            }
        }
        return false;
    }
}
