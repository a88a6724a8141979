/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) entry point: makes the IM core of a user. The
 * stand-in has one app, so the app key is ignored.
 */
package com.alibaba.mobileim;

public class YWAPI {
    public static YWIMCore createIMCore(String userId, String appKey) {
        return new YWIMCore(userId);
    }
}
