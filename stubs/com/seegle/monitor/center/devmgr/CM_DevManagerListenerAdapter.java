/*
 * Stand-in for the Seegle camera SDK's CM_DevManagerListenerAdapter: the device manager's
 * callbacks, all doing nothing until overridden. They run on the SDK thread.
 */
package com.seegle.monitor.center.devmgr;

import com.seegle.monitor.center.outlet.CM_Constants;
import com.seegle.monitor.util.CM_Channel;
import com.seegle.monitor.util.CM_Device;
import com.seegle.monitor.util.CM_DeviceGroup;

public class CM_DevManagerListenerAdapter {

    public void onDevDataReady(int error_code) {
    }

    public void onGetGroupByID(int error_code, CM_DeviceGroup pDeviceGroup) {
    }

    public void onGetDeviceByID(int error_code, CM_Device pDevice) {
    }

    public void onNotifyDeviceStatus(CM_Device pDevice, CM_Constants.DEV_STATUS status) {
    }

    public void onNotifyDeviceNameChanged(CM_Device pDevice, String name) {
    }

    public void onNotifyChannelNameChanged(CM_Channel pChannel, String name) {
    }
}
