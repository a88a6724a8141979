package com.prinetra.kindergarten.parents.seegle.videomgr;

import android.content.Context;
import android.os.Handler;

import com.seegle.monitor.center.devmgr.CM_DevManager;
import com.seegle.monitor.center.outlet.CM_DVS_Center;
import com.seegle.monitor.center.usermgr.CM_UserManager;
import com.seegle.monitor.center.usermgr.CM_UserManagerListener;

import java.util.ArrayList;

/**
 * The app's door to the Seegle video SDK. Each screen builds its own centre with its Handler; the
 * user callbacks of the SDK reach the Handler of the newest centre not yet released, as Messages:
 * 1801 login result (arg1 = CM_DVS_Center_Error code), 1805 permission result (arg1 = code,
 * arg2 = 1 with the monitor permission). They arrive only while the user listener is added.
 */
public class CM_SDKDevCenter {

    public static final int MSG_USER_LOGIN = 1801;
    public static final int MSG_USER_PERM = 1805;

    // 未释放的用户中心，最新的在最后
    private static final ArrayList<CM_SDKDevCenter> centers = new ArrayList<>();

    private static final CM_UserManagerListener userListener = new CM_UserManagerListener() {
        @Override
        public void onUserLogin(int error_code) {
            send(MSG_USER_LOGIN, error_code, 0);
        }

        @Override
        public void onGetUserPerm(int error_code, boolean monitorPerm) {
            send(MSG_USER_PERM, error_code, monitorPerm ? 1 : 0);
        }
    };

    private final Handler handler;

    public CM_SDKDevCenter(Context context, Handler handler) {
        this.handler = handler;
        synchronized (centers) {
            // A screen that builds a new centre replaces its old one.
            for (int i = centers.size() - 1; i >= 0; i--) {
                if (centers.get(i).handler == handler) {
                    centers.remove(i);
                }
            }
            centers.add(this);
        }
    }

    private static void send(int what, int arg1, int arg2) {
        Handler target;
        synchronized (centers) {
            if (centers.isEmpty()) {
                return;
            }
            target = centers.get(centers.size() - 1).handler;
        }
        target.obtainMessage(what, arg1, arg2).sendToTarget();
    }

    private static CM_DVS_Center sdk() {
        return CM_DVS_Center.getInstance();
    }

    public static void addUserListener() {
        sdk().getUserManager().addUserManagerListener(userListener);
    }

    public static void removeUserListener() {
        sdk().getUserManager().removeUserManagerListener(userListener);
    }

    /** Logs in to the video platform; the result comes as 1801. */
    public static void userLogin(String user, String pwd, String ip, short port) {
        sdk().getUserManager().login(user, pwd, ip, port);
    }

    public static CM_DevManager getDevManager() {
        return sdk().getDevManager();
    }

    public static void addDevListener(CM_GetDevListInterface listener) {
        getDevManager().addDevManagerListener(listener);
    }

    public static void removeDevListener(CM_GetDevListInterface listener) {
        getDevManager().removeDevManagerListener(listener);
    }

    /** Asks the account's permissions; the result comes as 1805. */
    public void getUserPermData() {
        getUserManager().getUserPermData();
    }

    public CM_UserManager getUserManager() {
        return sdk().getUserManager();
    }

    public void userLogout() {
        getUserManager().logout();
    }

    /** Releases this centre: its Handler gets no more messages; the last one ends the video session. */
    public void releaseSDKDevRes() {
        boolean last;
        synchronized (centers) {
            last = centers.remove(this) && centers.isEmpty();
        }
        if (last) {
            userLogout();
        }
    }
}
