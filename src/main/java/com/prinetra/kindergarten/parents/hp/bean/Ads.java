package com.prinetra.kindergarten.parents.hp.bean;

/**
 * One home banner ad: image path (relative to the child's image url), link address and whether
 * the link opens in the app ("0" opens the outside browser).
 */
public class Ads {

    private String img;
    private String addr;
    private String inapp;

    public String getImg() {
        return img;
    }

    public String getAddr() {
        return addr;
    }

    public String getInapp() {
        return inapp;
    }
}
