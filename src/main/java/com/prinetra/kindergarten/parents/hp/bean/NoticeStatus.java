/*
 * Serializable holder for a notice's read flag and id, read through isRead, getTzId and toString;
 * setRead, the one mutator, writes the string "1" into the flag, which isRead returns as a string.
 */
package com.prinetra.kindergarten.parents.hp.bean;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class NoticeStatus implements Serializable{
        private static final long serialVersionUID = 1L;

    /**
     * tzid : 通知公告的id
     */
    private String isread;//是否已读
    private String tzid;

    public String isRead() {
        return isread;
    }


    public String getTzId() {
        return tzid;
    }

    @Override
    public String toString() {
        return "NoticeStatus{" +
                "isread='" + isread + '\'' +
                ", tzid='" + tzid + '\'' +
                '}';
    }

    //设置已读
    public void setRead(){
        isread = "1";
    }
}
