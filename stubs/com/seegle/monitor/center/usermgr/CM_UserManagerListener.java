/*
 * Stand-in for the Seegle camera SDK's user manager listener: the answers to a login and to a
 * permission request, called on the SDK thread with a CM_DVS_Center_Error code.
 */
package com.seegle.monitor.center.usermgr;

public interface CM_UserManagerListener {

    void onUserLogin(int error_code);

    void onGetUserPerm(int error_code, boolean monitorPerm);
}
