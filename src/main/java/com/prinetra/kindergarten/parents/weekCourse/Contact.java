package com.prinetra.kindergarten.parents.weekCourse;

import java.io.Serializable;

/**
 * One address-book entry of the school: a teacher or staff member with phone, head and post
 * (zhiwei); userid is the chat account, sortLetter the pinyin initial the list is grouped by.
 */
public class Contact implements Serializable, Indexable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String phone;
    private String head;
    private String zhiwei;
    private String userid;
    private String sortLetter;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getHead() {
        return head;
    }

    public String getZhiWei() {
        return zhiwei;
    }

    public String getUserId() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getIndex() {
        return sortLetter;
    }
}
