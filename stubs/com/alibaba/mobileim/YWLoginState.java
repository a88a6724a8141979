/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) login state; the app shows its lists only at
 * value 3 (logged in).
 */
package com.alibaba.mobileim;

public enum YWLoginState {
    NOT_LOGGED_IN(0), LOGGING_IN(1), FAILED(2), LOGGED_IN(3);

    private final int value;

    YWLoginState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
