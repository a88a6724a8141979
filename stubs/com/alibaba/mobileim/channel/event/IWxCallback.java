/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) callback of every asynchronous call, written
 * from the app's callers. The stand-in calls it on the main thread, after the call has returned.
 */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
