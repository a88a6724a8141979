/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) conversation types: one-to-one and group.
 */
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P(1), Tribe(2);

    private final int value;

    YWConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
