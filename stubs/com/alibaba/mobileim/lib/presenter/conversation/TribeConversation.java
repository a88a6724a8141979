/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) group conversation: named after its group.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.Map;

public class TribeConversation extends YWConversation {
    public static final String ID_PREFIX = "tribe";
    private final YWTribe tribe;

    public TribeConversation(YWIMCore core, YWTribe tribe) {
        super(core, ID_PREFIX + tribe.getTribeId());
        this.tribe = tribe;
    }

    public String getConversationName() {
        return tribe.getTribeName();
    }

    @Override
    public YWConversationType getConversationType() {
        return YWConversationType.Tribe;
    }

    @Override
    public Object getConversationBody() {
        return new YWTribeConversationBody(tribe);
    }

    @Override
    protected void target(Map<String, String> params) {
        params.put("tribe", String.valueOf(tribe.getTribeId()));
    }
}
