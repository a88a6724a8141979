/*
 * Stand-in for the Seegle camera SDK's CM_Device: a camera device of the device tree with its
 * platform id, serial number, status and channels (filled by CM_DevManager.getDeviceInfoByID).
 */
package com.seegle.monitor.util;

import com.seegle.monitor.center.outlet.CM_Constants;

import java.util.ArrayList;

public class CM_Device implements CM_DeviceInterface<CM_DeviceGroup, CM_Channel> {

    private final int id;
    private final String sn;
    private final String name;
    private final CM_DeviceGroup parent;
    private final CM_Constants.DEV_STATUS status;
    private final ArrayList<CM_Channel> channels = new ArrayList<>();

    public CM_Device(CM_DeviceGroup parent, int id, String sn, String name, CM_Constants.DEV_STATUS status) {
        this.parent = parent;
        this.id = id;
        this.sn = sn;
        this.name = name;
        this.status = status;
    }

    @Override
    public DEVICE_NODE_TYPE getDeviceNodeType() {
        return DEVICE_NODE_TYPE.DEVICE;
    }

    @Override
    public CM_DeviceGroup getParent() {
        return parent;
    }

    /** The device's channels; empty until its details were asked for. */
    @Override
    public ArrayList<CM_Channel> getChildren() {
        return channels;
    }

    public int getDeviceID() {
        return id;
    }

    public String getDeviceSN() {
        return sn;
    }

    public CM_Constants.DEV_STATUS getDeviceStatus() {
        return status;
    }

    @Override
    public String toString() {
        return name;
    }
}
