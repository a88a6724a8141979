package com.prinetra.kindergarten.parents.morningcheck.bean;

import java.io.Serializable;

/**
 * One morning check: the child (hid), the checking teacher, the time in seconds, temperature,
 * health ("1" healthy), tags and notes; the child's details are merged in afterwards.
 */
public class MoriningCheckListBean implements Serializable {
    private String hid;
    private String tname;
    private String time;
    private String temperature;
    private String health;
    private String tags;
    private String notes;
    private ChildDetailBean childDetailBean;

    public String getHid() {
        return hid;
    }

    public String getTname() {
        return tname;
    }

    public String getTime() {
        return time;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getHealth() {
        return health;
    }

    public String getTags() {
        return tags;
    }

    public String getNotes() {
        return notes;
    }

    public ChildDetailBean getChildDetailBean() {
        return childDetailBean;
    }

    public void setChildDetailBean(ChildDetailBean childDetailBean) {
        this.childDetailBean = childDetailBean;
    }
}
