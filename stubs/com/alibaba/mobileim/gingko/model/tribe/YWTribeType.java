/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) group types: a tribe (fixed members) or a
 * chatting group (members may invite others). type is the number the app passes in intents.
 */
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeType {
    CHATTING_TRIBE(0), CHATTING_GROUP(1);

    public final int type;

    YWTribeType(int type) {
        this.type = type;
    }

    public static YWTribeType getEnumType(int type) {
        for (YWTribeType t : values()) {
            if (t.type == type) {
                return t;
            }
        }
        return CHATTING_TRIBE;
    }
}
