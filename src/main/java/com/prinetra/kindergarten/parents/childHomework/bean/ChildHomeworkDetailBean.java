/*
 * Details of one homework as the server sends them: head and name, time, title, content, the wan
 * and ispost texts, and the image paths in hw_imgs.
 */
package com.prinetra.kindergarten.parents.childHomework.bean;

import java.util.ArrayList;

/**
 * 作业详情
 */
public class ChildHomeworkDetailBean {

    private String chw_id;
    private String head;
    private String name;
    private String time;
    private String content;
    private String title;
    private String wan;
    private String ispost;
    /**
     * Image paths; null when the reply has no hw_imgs key.
     */
    private ArrayList<String> hw_imgs;

    public String getChw_id() {
        return chw_id;
    }

    public String getHead() {
        return head;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getWan() {
        return wan;
    }

    public String getIspost() {
        return ispost;
    }

    public ArrayList<String> getHw_imgs() {
        return hw_imgs;
    }
}
