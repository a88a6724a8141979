/*
 * Stand-in for the Seegle camera SDK's live view of one channel, written for the app's
 * CM_PlayerController. open() asks the platform for the channel's stream: it needs a logged-in
 * account with the monitor permission, the device among the account's devices and online, and
 * the channel on it (all from the device data file, see CM_DVS_Center); the answer gives the
 * picture size of the main stream (data flag 0) or the sub stream (half of it). No picture is
 * received or rendered.
 */
package com.seegle.monitor.center.monitormgr;

import com.google.gson.JsonObject;
import com.seegle.monitor.center.outlet.CM_Constants;
import com.seegle.monitor.center.outlet.CM_DVS_Center;
import com.seegle.monitor.center.outlet.CM_DVS_Center_Error;
import com.seegle.monitor.util.CM_Channel;

public class CM_Monitor {

    private final CM_Channel channel;
    private final CM_MonitorListener listener;
    private volatile boolean closed;

    public CM_Monitor(CM_Channel channel, CM_MonitorListener listener) {
        this.channel = channel;
        this.listener = listener;
    }

    public void open() {
        CM_DVS_Center center = CM_DVS_Center.getInstance();
        center.request(() -> {
            if (closed) {
                return;
            }
            int width = 0;
            int height = 0;
            CM_DVS_Center_Error err;
            JsonObject account = center.account();
            JsonObject device = channel.getParent() == null ? null : center.device(channel.getParent().getDeviceSN());
            JsonObject ch = device == null ? null : CM_DVS_Center.channel(device, channel.getID());
            if (account == null) {
                err = CM_DVS_Center_Error.CM_DCE_USER_NOT_LOGIN;
            } else if (!account.get("monitor_perm").getAsBoolean()) {
                err = CM_DVS_Center_Error.CM_DCE_NO_MONITOR_PERMISSION;
            } else if (ch == null) {
                err = CM_DVS_Center_Error.CM_DCE_DEVICE_NOT_EXIST;
            } else if (CM_DVS_Center.status(device) != CM_Constants.DEV_STATUS.DEV_NORMAL) {
                err = CM_DVS_Center_Error.CM_DCE_DEVICE_OFFLINE;
            } else {
                err = CM_DVS_Center_Error.CM_DCE_OPERATE_SUCCESS;
                int divisor = channel.getDataFlag() == 0 ? 1 : 2;
                width = ch.get("width").getAsInt() / divisor;
                height = ch.get("height").getAsInt() / divisor;
            }
            listener.onMonitorOpened(err.code(), width, height);
        });
    }

    /** Stops the stream; an answer still on its way is dropped. */
    public void close() {
        closed = true;
    }
}
