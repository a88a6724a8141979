package com.prinetra.kindergarten.parents.hp.bean;

import com.prinetra.kindergarten.parents.bean.ImageBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One meal type of a day's menu: its id (the images' type_guid), name and food text; the pictures
 * are added after they are loaded.
 */
public class CookbookNew implements Serializable {
    private String id;
    private String type_name;
    private String type_food;
    private List<ImageBean> img;

    public String getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getType_food() {
        return type_food;
    }

    public void setType_food(String type_food) {
        this.type_food = type_food;
    }

    public List<ImageBean> getImg() {
        return img;
    }

    public void setImg(ArrayList<ImageBean> img) {
        this.img = img;
    }
}
