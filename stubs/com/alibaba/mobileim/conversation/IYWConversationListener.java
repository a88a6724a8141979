/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) conversation list listener: told (on the main
 * thread) whenever a conversation is added, changed, read, pinned or deleted.
 */
package com.alibaba.mobileim.conversation;

public interface IYWConversationListener {
    void onItemUpdated();
}
