/*
 * Mutable row model for a menu list, filled through setters and read by the list that shows it.
 */
package com.prinetra.kindergarten.parents.bean;

/**
 * 菜单列表的一行：标题、右侧提示文字及其颜色、头像、新消息标记、是否隐藏箭头，点击时打开的界面
 */
public class ToDo {
    private String title;
    /**
     * Screen class to open on tap; null when not set.
     */
    private Class<?> cls;
    private String tip;
    /**
     * Colour of the tip text as an int; 0 when not set.
     */
    private int tip_color;
    private String head;
    /**
     * Both flags default to false: no new-message mark, and the arrow shown.
     */
    private boolean has_new;
    private boolean hide_jump;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getTip_color() {
        return tip_color;
    }

    public void setTip_color(int tip_color) {
        this.tip_color = tip_color;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public boolean isHas_new() {
        return has_new;
    }

    public void setHas_new(boolean has_new) {
        this.has_new = has_new;
    }

    public boolean isHide_jump() {
        return hide_jump;
    }

    public void setHide_jump(boolean hide_jump) {
        this.hide_jump = hide_jump;
    }
}
