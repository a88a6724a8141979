package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;

/**
 * One pick-up check-in: type ("1" arrival, "2" departure), time in seconds as text, and the photo.
 */
public class ShuttleCheckItemBean implements Serializable {
    private String type;
    private String time;
    private String img;

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getImg() {
        return img;
    }
}
