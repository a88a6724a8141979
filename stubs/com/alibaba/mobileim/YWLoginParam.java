/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) login parameters: the IM account and password
 * (from the school server's config call: Constants.userId/password).
 */
package com.alibaba.mobileim;

public class YWLoginParam {
    final String userId;
    final String password;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }
}
