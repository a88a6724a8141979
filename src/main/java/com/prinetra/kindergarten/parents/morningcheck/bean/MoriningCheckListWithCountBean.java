/*
 * Holds one page of morning check records together with info_count, the count the server sends
 * alongside the list. The presenter reads this type as the payload of the record response.
 */
package com.prinetra.kindergarten.parents.morningcheck.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MoriningCheckListWithCountBean implements Serializable {
    private int info_count;
    private ArrayList<MoriningCheckListBean> info;

    public int getInfo_count() {
        return info_count;
    }

    public void setInfo_count(int info_count) {
        this.info_count = info_count;
    }

    public ArrayList<MoriningCheckListBean> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<MoriningCheckListBean> info) {
        this.info = info;
    }
}
