/*
 * Progress of a student's application for the education service; progress holds the 1, 2 or 3 code
 * as text.
 */
package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;

/**
 * 教育服务开通申请的进度：1 申请中，2 申请成功，3 申请失败
 */
public class HeEducationProgressBean implements Serializable {
    private String stu_id;
    private String progress;

    public String getStu_id() {
        return stu_id;
    }

    public String getProgress() {
        return progress;
    }
}
