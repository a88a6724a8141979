/*
 * A teacher's comment on a child's homework: name, head and comment content as strings,
 * Serializable so it can be carried in a Bundle or Intent.
 */
package com.prinetra.kindergarten.parents.childHomework.bean;

import java.io.Serializable;

/**
 * 老师对孩子作业的评语
 */
public class ChwCommentBean implements Serializable {

    private String name;
    private String content;
    private String head;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getHead() {
        return head;
    }
}
