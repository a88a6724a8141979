package com.prinetra.kindergarten.parents.morningcheck.bean;

import java.io.Serializable;

/**
 * A child's name, class name and head picture, as the child-info request returns them by hid.
 */
public class ChildDetailBean implements Serializable {
    private String hid;
    private String name;
    private String bjname;
    private String head;

    public String getHid() {
        return hid;
    }

    public String getName() {
        return name;
    }

    public String getBjname() {
        return bjname;
    }

    public String getHead() {
        return head;
    }
}
