/*
 * Holds a set of text values, each exposed through a read-only getter, and is Serializable so an
 * instance can travel as one object. There are no setters and no constructor arguments, so the
 * fields can only be filled by something that writes private fields directly, such as
 * deserialization.
 */
package com.prinetra.kindergarten.parents.growth.bean;

import java.io.Serializable;

public class Remark implements Serializable {

    /**
     * Fixed at 1; changing it makes Java serialization reject instances written with the old
     * value.
     */
    private static final long serialVersionUID = 1L;
    private String comment_p;
    private String bdate;
    private String edate;
    private String id;
    private String week;
    private String isread;
    private String sm;

    public String getComment_p() {
        return comment_p;
    }

    public String getComment_t() {
        return comment_t;
    }

    private String hd;
    private String lm;
    private String ws;
    private String jc;
    private String dl;
    private String comment_t;


    public String getBdate() {
        return bdate;
    }

    public String getEdate() {
        return edate;
    }

    public String getDl() {
        return dl;
    }

    public String getHd() {
        return hd;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the raw String held in isread, not a boolean, so callers must compare its text.
     */
    public String isRead() {
        return isread;
    }

    public String getJc() {
        return jc;
    }

    public String getLm() {
        return lm;
    }

    public String getSm() {
        return sm;
    }

    public String getWeek() {
        return week;
    }

    public String getWs() {
        return ws;
    }

    @Override
    public String toString() {
        // bdate and edate are left out of this text, so they never appear in output built from
        // toString.
        return "Remark{" +
                "comment_p='" + comment_p + '\'' +
                ", id='" + id + '\'' +
                ", week='" + week + '\'' +
                ", isread='" + isread + '\'' +
                ", sm='" + sm + '\'' +
                ", hd='" + hd + '\'' +
                ", lm='" + lm + '\'' +
                ", ws='" + ws + '\'' +
                ", jc='" + jc + '\'' +
                ", dl='" + dl + '\'' +
                ", comment_t='" + comment_t + '\'' +
                '}';
    }
}
