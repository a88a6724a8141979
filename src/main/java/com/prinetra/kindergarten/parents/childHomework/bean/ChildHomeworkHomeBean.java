/*
 * Homework list reply: totalsize as text and a list of entries, each with head and name, time,
 * title, content, the isread and wan texts and image paths.
 */
package com.prinetra.kindergarten.parents.childHomework.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业列表
 */
public class ChildHomeworkHomeBean {

    private String totalsize;
    /**
     * Gson leaves this null when the reply has no list key.
     */
    private List<ListBean> list;

    public String getTotalsize() {
        return totalsize;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String type;
        private String id;
        private String wan;
        private String head;
        private String name;
        private String time;
        private String title;
        private String content;
        /**
         * Kept as text exactly as sent, not as a boolean.
         */
        private String isread;
        /**
         * Unlike the finished-list bean, its getter returns the ArrayList type itself.
         */
        private ArrayList<String> hw_imgs;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getWan() {
            return wan;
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

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getIsread() {
            return isread;
        }

        public ArrayList<String> getHw_imgs() {
            return hw_imgs;
        }
    }
}
