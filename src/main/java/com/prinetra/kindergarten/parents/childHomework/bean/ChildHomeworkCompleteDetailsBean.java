/*
 * Holds one completed homework entry: its text content, a time string, the homework id, a list of
 * image strings and a list of ChwCommentBean comments, with plain getters and setters and a
 * toString that prints every field.
 */
package com.prinetra.kindergarten.parents.childHomework.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildHomeworkCompleteDetailsBean implements Serializable{

    private String content;
    private String time;
    private String hw_id;
    /**
     * The getters and setters hand over the list object itself, so edits made through a returned
     * list change this bean. For Java serialization to succeed, every element, including each
     * ChwCommentBean, must itself be serializable.
     */
    private ArrayList<String> chw_imgs;
    private ArrayList<ChwCommentBean> chw_comment;

    public ArrayList<ChwCommentBean> getChw_comment() {
        return chw_comment;
    }

    public void setChw_comment(ArrayList<ChwCommentBean> chw_comment) {
        this.chw_comment = chw_comment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHw_id() {
        return hw_id;
    }

    public void setHw_id(String hw_id) {
        this.hw_id = hw_id;
    }

    public ArrayList<String> getChw_imgs() {
        return chw_imgs;
    }

    public void setChw_imgs(ArrayList<String> chw_imgs) {
        this.chw_imgs = chw_imgs;
    }

    @Override
    public String toString() {
        return "ChildHomeworkCompleteDetailsBean{" +
                "content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", hw_id='" + hw_id + '\'' +
                ", chw_imgs=" + chw_imgs +
                ", chw_comment=" + chw_comment +
                '}';
    }
}
