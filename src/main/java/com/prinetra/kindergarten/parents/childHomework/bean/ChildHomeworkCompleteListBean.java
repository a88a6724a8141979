/*
 * A child's finished homework: totalsize arrives as text, and list holds the entries, each with
 * its images and teacher comments.
 */
package com.prinetra.kindergarten.parents.childHomework.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 孩子完成作业列表
 */
public class ChildHomeworkCompleteListBean {

    private String totalsize;
    private List<ListBean> list;

    public String getTotalsize() {
        return totalsize;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Each entry carries its own id and hw_id, text fields, image paths and comments, all kept as
     * sent.
     */
    public static class ListBean {
        private String type;
        private String wan;
        private String hw_id;
        private String id;
        private String title;
        private String time;
        private String content;
        /**
         * Declared as ArrayList but handed out as List by its getter.
         */
        private ArrayList<String> chw_imgs;
        /**
         * Teacher comments on this entry; Gson leaves this null when the reply has no chw_comment
         * key.
         */
        private ArrayList<ChwCommentBean> chw_comment;

        public String getType() {
            return type;
        }

        public String getWan() {
            return wan;
        }

        public String getHw_id() {
            return hw_id;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public List<String> getChw_imgs() {
            return chw_imgs;
        }

        public List<ChwCommentBean> getChw_comment() {
            return chw_comment;
        }
    }
}
