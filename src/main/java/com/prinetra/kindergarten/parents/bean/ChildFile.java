/*
 * Serializable growth-record entry for a child, holding height, weight, time, notes, a
 * description, tags, two user ids and a list of images. Fields are read-only through this class,
 * except that getImageBeans hands out the live list, which callers can add to.
 */
package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChildFile implements Serializable {
    private String id;
    private String hid;
    private String height;
    private String weight;
    private String time;
    private String notes;
    private String ki_describe;
    private String tags;
    private String uid;
    private String tid;

    /**
     * Initialised empty, so a freshly constructed entry returns a usable list rather than null.
     */
    private List<ImageBean> imageBeans = new ArrayList<ImageBean>();

    public ChildFile() {
    }

    public String getId() {
        return id;
    }

    public String getHid() {
        return hid;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getTime() {
        return time;
    }

    public String getNotes() {
        return notes;
    }

    public String getKi_describe() {
        return ki_describe;
    }

    public String getTags() {
        return tags;
    }

    public String getUid() {
        return uid;
    }

    public String getTid() {
        return tid;
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<ImageBean> getImageBeans() {
        return imageBeans;
    }
}
