package com.prinetra.kindergarten.parents.hp.bean;

import java.io.Serializable;

/**
 * One school notice; time is in seconds as a numeric string, uid is the poster's user id.
 */
public class Notice implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String uid;
    private String time;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
