/*
 * Holds a list of shuttle check items, which starts empty rather than null, plus a count string.
 */
package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShuttleCheckBean implements Serializable {
    private List<ShuttleCheckItemBean> info = new ArrayList<>();
    private String info_count;

    public List<ShuttleCheckItemBean> getInfo() {
        return info;
    }

    public String getInfo_count() {
        return info_count;
    }
}
