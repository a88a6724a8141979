/*
 * Stand-in for the Seegle camera SDK's user manager, written for the app's wrapper
 * CM_SDKDevCenter: logs in to the video platform (the account checked against the device data
 * file, see CM_DVS_Center), asks the account's permissions and logs out. Answers go to every
 * registered listener on the SDK thread, in request order. The stand-in platform bills nothing,
 * so there is no account balance to ask for.
 */
package com.seegle.monitor.center.usermgr;

import com.google.gson.JsonObject;
import com.seegle.monitor.center.outlet.CM_DVS_Center;
import com.seegle.monitor.center.outlet.CM_DVS_Center_Error;

import java.util.concurrent.CopyOnWriteArrayList;

public class CM_UserManager {

    private final CM_DVS_Center center;
    private final CopyOnWriteArrayList<CM_UserManagerListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean perm;

    public CM_UserManager(CM_DVS_Center center) {
        this.center = center;
    }

    public void addUserManagerListener(CM_UserManagerListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeUserManagerListener(CM_UserManagerListener listener) {
        listeners.remove(listener);
    }

    public void login(String user, String password, String ip, short port) {
        center.request(() -> {
            perm = false;
            CM_DVS_Center_Error err = center.login(user, password, ip, port);
            for (CM_UserManagerListener l : listeners) {
                l.onUserLogin(err.code());
            }
        });
    }

    public void logout() {
        perm = false;
        center.logout();
    }

    /** Asks whether the account may watch the cameras; the answer also sets isPerm. */
    public void getUserPermData() {
        center.request(() -> {
            JsonObject account = center.account();
            CM_DVS_Center_Error err = account == null
                    ? CM_DVS_Center_Error.CM_DCE_USER_NOT_LOGIN : CM_DVS_Center_Error.CM_DCE_OPERATE_SUCCESS;
            perm = account != null && account.get("monitor_perm").getAsBoolean();
            for (CM_UserManagerListener l : listeners) {
                l.onGetUserPerm(err.code(), perm);
            }
        });
    }

    /** Whether the last permission answer allowed watching. */
    public boolean isPerm() {
        return perm;
    }

    public void getAccountBalanceInfo() {
        // Nothing to ask: the stand-in platform keeps no balance.
    }
}
