/*
 * Serializable, read-only record for one album notification: sender uid, text, a type code, a time
 * string, a teacher flag and an optional image path.
 */
package com.prinetra.kindergarten.parents.album.bean;

import java.io.Serializable;

public class Msg implements Serializable{
    private static final long serialVersionUID = 1L;
    private String open_xid,t_uid,content,type,time,isteacher,img;

    public String getImg() {
        return img;
    }

    public String isTeacher() {
        return isteacher;
    }

    public String getOpen_xid() {
        return open_xid;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    /**
     * Exposes the t_uid field. The adapters use this value as the key into their user maps.
     */
    public String getUid() {
        return t_uid;
    }

    public String getContent() {
        return content;
    }

}
