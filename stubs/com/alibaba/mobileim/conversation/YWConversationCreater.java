/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) conversation maker, written from the app's
 * callers: finds or makes a one-to-one or group conversation.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.YWAppContactImpl;

public abstract class YWConversationCreater {
    public abstract YWConversation createConversationIfNotExist(YWAppContactImpl contact);

    /** null if the user is not in the group. */
    public abstract YWConversation createTribeConversation(long tribeId);
}
