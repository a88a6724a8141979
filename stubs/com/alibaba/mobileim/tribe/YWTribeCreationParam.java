/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) parameters of a new group, written from the
 * app's callers.
 */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;

import java.util.ArrayList;
import java.util.List;

public class YWTribeCreationParam {
    private String name;
    private YWTribeType type = YWTribeType.CHATTING_GROUP;
    private List<String> users = new ArrayList<>();

    public void setTribeName(String name) {
        this.name = name;
    }

    public void setTribeType(YWTribeType type) {
        this.type = type;
    }

    public void setUsers(List<String> users) {
        this.users = new ArrayList<>(users);
    }

    // read by the stand-in's core

    public String getTribeName() {
        return name;
    }

    public YWTribeType getTribeType() {
        return type;
    }

    public List<String> getUsers() {
        return users;
    }
}
