/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) group, written from the app's callers; the
 * stand-in's core keeps it as the IM server last said.
 */
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;

public class YWTribe {
    private final long tribeId;
    private String name;
    private YWTribeType type;
    private String masterId;

    public YWTribe(long tribeId) {
        this.tribeId = tribeId;
    }

    public long getTribeId() {
        return tribeId;
    }

    public YWTribeType getTribeType() {
        return type;
    }

    public IYWContact getTribeMaster() {
        return YWContactFactory.createAPPContact(masterId, null);
    }

    // kept by the stand-in's core

    public String getTribeName() {
        return name;
    }

    public void update(String name, YWTribeType type, String masterId) {
        this.name = name;
        this.type = type;
        this.masterId = masterId;
    }
}
