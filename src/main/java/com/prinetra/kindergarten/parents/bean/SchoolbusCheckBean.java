/*
 * Holds a list of child check records, bus entries keyed by string in insertion order, and a count
 * string; both collections start empty rather than null.
 */
package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SchoolbusCheckBean implements Serializable {
    private List<ChildCheckBean> info = new ArrayList<>();
    private Map<String,BusBean> bus = new LinkedHashMap<>();
    private String info_count;

    public List<ChildCheckBean> getInfo() {
        return info;
    }

    public Map<String, BusBean> getBus() {
        return bus;
    }

    public String getInfo_count() {
        return info_count;
    }
}
