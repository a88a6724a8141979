/*
 * Stand-in for the Seegle camera SDK's CM_Channel: a video channel of a device. Its key joins the
 * device id and the channel number, so copies of one channel (the app's MyChannel) share it.
 * The data flag picks the stream: 0 the main stream, any other value the smaller sub stream.
 */
package com.seegle.monitor.util;

import java.util.ArrayList;

public class CM_Channel implements CM_DeviceInterface<CM_Device, Void> {

    private final CM_Device parent;
    private final int id;
    private final String name;
    private int dataFlag;

    public CM_Channel(CM_Device parent, int id, String name) {
        this.parent = parent;
        this.id = id;
        this.name = name;
    }

    @Override
    public DEVICE_NODE_TYPE getDeviceNodeType() {
        return DEVICE_NODE_TYPE.CHANNEL;
    }

    @Override
    public CM_Device getParent() {
        return parent;
    }

    /** A channel has no children. */
    @Override
    public ArrayList<Void> getChildren() {
        return new ArrayList<>();
    }

    public int getID() {
        return id;
    }

    public int getKey() {
        return (parent == null ? 0 : parent.getDeviceID()) * 1000 + id;
    }

    /** The channel's place in the tree: group names, device name and its own name, joined by "/". */
    public String getPath() {
        StringBuilder path = new StringBuilder(toString());
        if (parent != null) {
            path.insert(0, parent + "/");
            for (CM_DeviceGroup g = parent.getParent(); g != null; g = g.getParent()) {
                path.insert(0, g + "/");
            }
        }
        return path.toString();
    }

    public void setDataFlag(int dataFlag) {
        this.dataFlag = dataFlag;
    }

    public int getDataFlag() {
        return dataFlag;
    }

    @Override
    public String toString() {
        return name;
    }
}
