/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) contact, written from the app's callers.
 */
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getUserId();

    String getShowName();
}
