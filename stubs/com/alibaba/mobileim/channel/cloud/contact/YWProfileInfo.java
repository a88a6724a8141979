/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) user profile, written from the app's callers:
 * public fields filled from the stand-in IM server's profiles (the school's address book).
 * icon is relative to HEAD_PREFIX; extra is JSON text (optional key "banji", the class).
 */
package com.alibaba.mobileim.channel.cloud.contact;

public class YWProfileInfo {
    public String userId;
    public String nick;
    public String icon;
    public String extra;
    public String email;
    public String mobile;
}
