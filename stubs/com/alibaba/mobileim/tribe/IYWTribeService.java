/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) group service, written from the app's callers.
 * Every call but getTribe asks the IM server; createTribe answers the new YWTribe,
 * getMembersFromServer a List<YWTribeMember>.
 */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;

import java.util.List;

public interface IYWTribeService {
    void createTribe(IWxCallback callback, YWTribeCreationParam param);

    /** The group if the user is in it, else null. */
    YWTribe getTribe(long tribeId);

    void getMembersFromServer(IWxCallback callback, long tribeId);

    void addTribeListener(IYWTribeChangeListener listener);

    void removeTribeListener(IYWTribeChangeListener listener);

    void exitFromTribe(IWxCallback callback, long tribeId);

    void modifyTribeInfo(IWxCallback callback, long tribeId, String name, String notice);

    void inviteMembers(long tribeId, List<IYWContact> contacts, IWxCallback callback);

    void expelMember(long tribeId, IYWContact contact, IWxCallback callback);
}
