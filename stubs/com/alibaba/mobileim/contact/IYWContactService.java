/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) contact service, written from the app's
 * callers: result[0] of the callback is a List<YWProfileInfo>, one per user id asked for.
 */
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public interface IYWContactService {
    void fetchUserProfiles(List<String> userIds, IWxCallback callback);
}
