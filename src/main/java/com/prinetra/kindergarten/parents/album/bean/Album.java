/*
 * Serializable value object for one album post. It carries the text, ids, author uid, time, two
 * counters named pc and zc, a teacher flag, a status and video fields. Only status, the video
 * fields and the two counters have setters; everything else is read-only through this class.
 */
package com.prinetra.kindergarten.parents.album.bean;

import java.io.Serializable;

public class Album implements Serializable{
    /**
     * A fixed version id keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String content,id,uid,time,pc,zc,isteacher,status;
    private String isvideo,vid;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUid() {
        return uid;
    }

    public String getTime() {
        return time;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getZc() {
        return zc;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the raw flag string, not a boolean, so callers compare it with string values.
     */
    public String isTeacher() {
        return isteacher;
    }

    @Override
    public String toString() {
        // Leaves status, isvideo and vid out of the text.
        return "Album{" +
                "content='" + content + '\'' +
                ", id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", time='" + time + '\'' +
                ", pc='" + pc + '\'' +
                ", zc='" + zc + '\'' +
                ", isteacher='" + isteacher + '\'' +
                '}';
    }
}
