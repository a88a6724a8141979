/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) group member, written from the app's callers:
 * the member's user id, name and head as the IM server lists them.
 */
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribeMember {
    public static final int ROLE_MEMBER = 0;
    public static final int ROLE_MASTER = 1;

    private final String userId;
    private final String nick;
    private final String icon;
    private final int role;

    public YWTribeMember(String userId, String nick, String icon, int role) {
        this.userId = userId;
        this.nick = nick;
        this.icon = icon;
        this.role = role;
    }

    public String getUserId() {
        return userId;
    }

    /** The member's name in the group, or the user id when there is none. */
    public String getTribeMemberShowName(boolean useProfileName) {
        return nick == null || nick.isEmpty() ? userId : nick;
    }

    public String getId() {
        return userId;
    }

    public int getTribeRole() {
        return role;
    }

    public String getShowName() {
        return nick;
    }

    public String getAvatarPath() {
        return icon;
    }

    public String getIcon() {
        return icon;
    }
}
