/*
 * Intro of the education service as the server sends it: a title, a fee text in free, and the body
 * in content, all plain strings.
 */
package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;

/**
 * 教育服务简介：标题、资费说明与正文
 */
public class HeEducationContentBean implements Serializable {
    private String title;
    private String free;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getFree() {
        return free;
    }

    public String getContent() {
        return content;
    }
}
