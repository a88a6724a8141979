/*
 * Stand-in for the Seegle camera SDK's CM_Constants, written from the app's callers: the status
 * the video platform reports for a device.
 */
package com.seegle.monitor.center.outlet;

public class CM_Constants {

    public enum DEV_STATUS {
        DEV_NORMAL,
        DEV_OFFLINE
    }
}
