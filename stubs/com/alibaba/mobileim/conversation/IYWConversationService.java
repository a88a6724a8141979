/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) conversation service, written from the app's
 * callers. getConversationList holds P2PConversation and TribeConversation objects, pinned ones
 * first (last pinned first), then the latest first; the same conversation is the same object.
 */
package com.alibaba.mobileim.conversation;

import java.util.List;

public interface IYWConversationService {
    List<YWConversation> getConversationList();

    void markReaded(YWConversation conversation);

    void addConversationListener(IYWConversationListener listener);

    void removeConversationListener(IYWConversationListener listener);

    void setTopConversation(YWConversation conversation);

    void removeTopConversation(YWConversation conversation);

    void deleteConversation(YWConversation conversation);

    YWConversationCreater getConversationCreater();

    /** The group's conversation (made if the user is in the group), or null. */
    YWConversation getTribeConversation(long tribeId);

    /** The one-to-one conversation with this user, or null. */
    YWConversation getConversationByUserId(String userId);
}
