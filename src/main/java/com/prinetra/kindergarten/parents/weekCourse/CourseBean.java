package com.prinetra.kindergarten.parents.weekCourse;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The whole reply of the course list: code, message and the day's courses (extraData).
 */
public class CourseBean implements Serializable {
    private String code;
    private String message;
    private List<ExtraDataBean> extraData;

    /**
     * Puts the day's courses in the order of their start time ("HH:mm").
     */
    public void handleData() {
        if (extraData == null) {
            return;
        }
        Collections.sort(extraData, new Comparator<ExtraDataBean>() {
            @Override
            public int compare(ExtraDataBean a, ExtraDataBean b) {
                return String.valueOf(a.getBtime()).compareTo(String.valueOf(b.getBtime()));
            }
        });
    }

    public List<ExtraDataBean> getExtraData() {
        return extraData;
    }

    /**
     * One course of the day: its name, what it covers and its start and end time.
     */
    public static class ExtraDataBean implements Serializable {
        private String id;
        private String name;
        private String content;
        private String btime;
        private String etime;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getBtime() {
            return btime;
        }

        public String getEtime() {
            return etime;
        }
    }
}
