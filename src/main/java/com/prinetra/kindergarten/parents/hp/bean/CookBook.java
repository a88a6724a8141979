package com.prinetra.kindergarten.parents.hp.bean;

import java.io.Serializable;

/**
 * One meal type's row of the week's menu: the type id and the dishes from Monday to Friday.
 */
public class CookBook implements Serializable {
    private String typeid;
    private String mon;
    private String tue;
    private String wed;
    private String thu;
    private String fri;

    public String getTypeid() {
        return typeid;
    }

    public String getMon() {
        return mon;
    }

    public String getTue() {
        return tue;
    }

    public String getWed() {
        return wed;
    }

    public String getThu() {
        return thu;
    }

    public String getFri() {
        return fri;
    }
}
