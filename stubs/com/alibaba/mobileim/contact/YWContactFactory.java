/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) contact factory, written from the app's
 * callers. The app key names the app whose user is meant; the stand-in has one app and ignores it.
 */
package com.alibaba.mobileim.contact;

public class YWContactFactory {
    public static YWAppContactImpl createAPPContactImpl(String userId, String appKey) {
        return new YWAppContactImpl(userId);
    }

    public static IYWContact createAPPContact(String userId, String appKey) {
        return new YWAppContactImpl(userId);
    }
}
