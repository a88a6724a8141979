/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) login service, written from the app's callers.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
    void login(YWLoginParam param, IWxCallback callback);
}
