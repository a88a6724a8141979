/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) one-to-one conversation: its id is
 * YWIMCore.ID_PREFIX + the peer's user id; its name is the peer's profile name.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;

import java.util.Map;

public class P2PConversation extends YWConversation {
    private final String peerId;

    public P2PConversation(YWIMCore core, String peerId) {
        super(core, YWIMCore.ID_PREFIX + peerId);
        this.peerId = peerId;
    }

    public String getConversationName() {
        return core.nameOf(peerId);
    }

    @Override
    public YWConversationType getConversationType() {
        return YWConversationType.P2P;
    }

    @Override
    public Object getConversationBody() {
        return YWContactFactory.createAPPContact(peerId, null);
    }

    @Override
    protected void target(Map<String, String> params) {
        params.put("to", peerId);
    }
}
