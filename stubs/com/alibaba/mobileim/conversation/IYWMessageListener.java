/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) message listener of one conversation: told (on
 * the main thread) when its live message list changed (onItemUpdated) or a message came in.
 */
package com.alibaba.mobileim.conversation;

public interface IYWMessageListener {
    void onItemUpdated();

    void onItemComing();

    void onInputStatus(byte status);
}
