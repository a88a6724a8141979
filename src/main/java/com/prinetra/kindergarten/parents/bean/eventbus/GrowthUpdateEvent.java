/*
 * Event holding two strings, hid and fileID, which are set only by the constructor and read back
 * through getters.
 */
package com.prinetra.kindergarten.parents.bean.eventbus;

public class GrowthUpdateEvent {
    private String hid;
    private String fileID;

    public GrowthUpdateEvent(String hid, String fileID) {
        this.hid = hid;
        this.fileID = fileID;
    }

    public String getHid() {
        return hid;
    }

    public String getFileID() {
        return fileID;
    }
}
