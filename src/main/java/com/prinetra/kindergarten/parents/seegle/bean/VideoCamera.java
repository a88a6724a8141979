/*
 * Read-only record of one camera's id, serial number, name and picture. It has no setters or
 * constructor, so its fields stay null unless they are filled from outside the class.
 */
package com.prinetra.kindergarten.parents.seegle.bean;

/**
 * 班级摄像头（HP_VIDEO_URL 的 info 项）：设备序列号、名称、图片和服务器上的摄像头 id
 */
public class VideoCamera {

    private String id;
    private String sn;
    private String name;
    private String img;

    public String getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
