/*
 * A CM_Channel that also carries a camera picture and a separate camera id. The name goes to the
 * parent constructor, and both extra fields stay null until their setters run.
 */
package com.prinetra.kindergarten.parents.seegle.bean;

import com.seegle.monitor.util.CM_Channel;
import com.seegle.monitor.util.CM_Device;

/**
 * 设备通道，带服务器下发的摄像头名称、图片和摄像头 id
 */
public class MyChannel extends CM_Channel {

    private String img;
    private String selfId;

    public MyChannel(CM_Device parent, int id, String name) {
        super(parent, id, name);
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }
}
