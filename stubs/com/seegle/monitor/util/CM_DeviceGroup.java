/*
 * Stand-in for the Seegle camera SDK's CM_DeviceGroup: a group of the device tree (the account's
 * root group holds its devices), as CM_DevManager builds it from the device data file.
 */
package com.seegle.monitor.util;

import java.util.ArrayList;

public class CM_DeviceGroup implements CM_DeviceInterface<CM_DeviceGroup, CM_DeviceInterface<?, ?>> {

    private final String name;
    private final CM_DeviceGroup parent;
    private final ArrayList<CM_DeviceInterface<?, ?>> children = new ArrayList<>();
    private boolean rootNode;

    public CM_DeviceGroup(CM_DeviceGroup parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    @Override
    public DEVICE_NODE_TYPE getDeviceNodeType() {
        return DEVICE_NODE_TYPE.GROUP;
    }

    @Override
    public CM_DeviceGroup getParent() {
        return parent;
    }

    /** The group's own list (the app locks on it and waits on it). */
    @Override
    public ArrayList<CM_DeviceInterface<?, ?>> getChildren() {
        return children;
    }

    public void setRootNode(boolean rootNode) {
        this.rootNode = rootNode;
    }

    @Override
    public String toString() {
        return name;
    }
}
