/*
 * Child record for the growth file, built from the signed-in user's info by convert. childFiles
 * starts as an empty list, and getChildFiles hands out that same list.
 */
package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A child as the growth file shows it: the child's own data and its growth records.
 */
public class ChildBean implements Serializable {
    private String hid;
    private String ybid;
    private String head;
    private String name;
    private String mClassName;
    private String birthday;
    private List<ChildFile> childFiles = new ArrayList<ChildFile>();

    /**
     * The signed-in child's data; null for no child.
     */
    public static ChildBean convert(LoginBean.InfoBean infoBean) {
        // No info means no child, so callers get null here.
        if (infoBean == null) {
            return null;
        }
        ChildBean childBean = new ChildBean();
        childBean.hid = infoBean.getHid();
        childBean.ybid = infoBean.getYbid();
        // A missing head becomes the empty string, so head is not null after convert; the other
        // fields are copied as given and may be null.
        childBean.head = infoBean.getHead() == null ? "" : infoBean.getHead();
        childBean.name = infoBean.getName();
        // The info's className is stored as mClassName and read back with getmClassName.
        childBean.mClassName = infoBean.getClassName();
        childBean.birthday = infoBean.getBirthday();
        return childBean;
    }

    public String getHid() {
        return hid;
    }

    public String getYbid() {
        return ybid;
    }

    public String getHead() {
        return head;
    }

    public String getName() {
        return name;
    }

    public String getmClassName() {
        return mClassName;
    }

    public String getBirthday() {
        return birthday;
    }

    public List<ChildFile> getChildFiles() {
        return childFiles;
    }
}
