/*
 * Serializable holder of six string fields for one record (id, read flag, week, time, type,
 * image), each with a getter, isRead returning the flag as a string; the class itself never
 * assigns any field.
 */
package com.prinetra.kindergarten.parents.hp.bean;

import java.io.Serializable;

public class Record implements Serializable{
    private static final long serialVersionUID = 1L;

    private String id;
    private String isread;
    private String week;
    private String time;
    private String type;
    private String img;

    public String getId() {
        return id;
    }


    public String isRead() {
        return isread;
    }


    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getWeek() {
        return week;
    }

    public String getImg() {
        return img;
    }
}
