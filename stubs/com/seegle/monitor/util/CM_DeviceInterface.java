/*
 * Stand-in for the Seegle camera SDK's CM_DeviceInterface, written from the app's callers: a node
 * of the video platform's device tree (group, device or channel) with its parent type P and its
 * children's type C.
 */
package com.seegle.monitor.util;

import java.util.ArrayList;

public interface CM_DeviceInterface<P, C> {

    enum DEVICE_NODE_TYPE {
        GROUP,
        DEVICE,
        CHANNEL
    }

    DEVICE_NODE_TYPE getDeviceNodeType();

    P getParent();

    ArrayList<C> getChildren();
}
