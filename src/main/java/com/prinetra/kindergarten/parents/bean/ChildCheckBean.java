/*
 * Read-only serializable record of one arrival or departure event for a child. Its fields are
 * filled from outside and exposed only through getters, with no setters or validation.
 */
package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;

/**
 * 孩子到离园
 */

public class ChildCheckBean implements Serializable{
    /**
     * hid	学生ID
     bustype	到/离园
     time	时间
     img	到/离园照片
     station_name	站点
     bus_id	校车ID
     */

    private String hid;
    private String bustype;
    private String time;
    private String img;
    private String station_name;
    private String bus_id;



    public String getHid() {
        return hid;
    }

    public String getTime() {
        return time;
    }

    public String getImg() {
        return img;
    }

    public String getBustype() {
        return bustype;
    }

    public String getStation_name() {
        return station_name;
    }

    public String getBus_id() {
        return bus_id;
    }
}
