/*
 * Stand-in for the Seegle camera SDK's live-view listener: the answer to opening a channel's
 * stream, with a CM_DVS_Center_Error code and the picture size, called on the SDK thread.
 */
package com.seegle.monitor.center.monitormgr;

public interface CM_MonitorListener {

    void onMonitorOpened(int error_code, int width, int height);
}
