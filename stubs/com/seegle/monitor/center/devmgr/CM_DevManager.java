/*
 * Stand-in for the Seegle camera SDK's CM_DevManager, written from the app's callers: the device
 * tree of the logged-in account. getRootInfoFromCenter builds the root group with the account's
 * devices (from the device data file, see CM_DVS_Center) and answers onDevDataReady;
 * getDeviceInfoByID fills one device's channels and answers onGetDeviceByID. Answers go to every
 * registered listener on the SDK thread, in request order.
 */
package com.seegle.monitor.center.devmgr;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seegle.monitor.center.outlet.CM_DVS_Center;
import com.seegle.monitor.center.outlet.CM_DVS_Center_Error;
import com.seegle.monitor.util.CM_Channel;
import com.seegle.monitor.util.CM_Device;
import com.seegle.monitor.util.CM_DeviceGroup;
import com.seegle.monitor.util.CM_DeviceInterface;

import java.util.concurrent.CopyOnWriteArrayList;

public class CM_DevManager {

    private final CM_DVS_Center center;
    private final CopyOnWriteArrayList<CM_DevManagerListenerAdapter> listeners = new CopyOnWriteArrayList<>();
    private volatile CM_DeviceGroup root;

    public CM_DevManager(CM_DVS_Center center) {
        this.center = center;
    }

    public void addDevManagerListener(CM_DevManagerListenerAdapter listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeDevManagerListener(CM_DevManagerListenerAdapter listener) {
        listeners.remove(listener);
    }

    /** The account's root group, null until getRootInfoFromCenter has answered. */
    public CM_DeviceGroup getRootGroup() {
        return root;
    }

    /** Forgets the tree (the session ended). */
    public void clear() {
        root = null;
    }

    public void getRootInfoFromCenter() {
        center.request(() -> {
            JsonObject account = center.account();
            CM_DVS_Center_Error err = CM_DVS_Center_Error.CM_DCE_USER_NOT_LOGIN;
            if (account != null) {
                CM_DeviceGroup group = new CM_DeviceGroup(null, account.get("group").getAsString());
                for (JsonElement sn : account.getAsJsonArray("devices")) {
                    JsonObject d = center.device(sn.getAsString());
                    if (d != null) {
                        group.getChildren().add(new CM_Device(group, d.get("id").getAsInt(), d.get("sn").getAsString(),
                                d.get("name").getAsString(), CM_DVS_Center.status(d)));
                    }
                }
                root = group;
                err = CM_DVS_Center_Error.CM_DCE_OPERATE_SUCCESS;
            }
            for (CM_DevManagerListenerAdapter l : listeners) {
                l.onDevDataReady(err.code());
            }
        });
    }

    public void getDeviceInfoByID(int id) {
        center.request(() -> {
            CM_Device device = null;
            CM_DeviceGroup group = root;
            if (group != null) {
                for (CM_DeviceInterface<?, ?> node : group.getChildren()) {
                    if (node instanceof CM_Device && ((CM_Device) node).getDeviceID() == id) {
                        device = (CM_Device) node;
                    }
                }
            }
            JsonObject d = device == null ? null : center.device(device.getDeviceSN());
            if (d == null) {
                System.out.println("[seegle-sdk] no device " + id + " in the account's tree");
                return;
            }
            device.getChildren().clear();
            for (JsonElement c : d.getAsJsonArray("channels")) {
                JsonObject ch = c.getAsJsonObject();
                device.getChildren().add(new CM_Channel(device, ch.get("id").getAsInt(), ch.get("name").getAsString()));
            }
            for (CM_DevManagerListenerAdapter l : listeners) {
                l.onGetDeviceByID(CM_DVS_Center_Error.CM_DCE_OPERATE_SUCCESS.code(), device);
            }
        });
    }
}
