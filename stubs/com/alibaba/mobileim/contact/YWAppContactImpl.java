/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) contact made from a user id alone: it has no
 * show name until a profile is fetched, so callers fall back to their own title.
 */
package com.alibaba.mobileim.contact;

public class YWAppContactImpl implements IYWContact {
    private final String userId;

    YWAppContactImpl(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getShowName() {
        return "";
    }
}
