package com.prinetra.kindergarten.parents.album.bean;

/**
 * The image paths of one item (a notice), keyed by the item's id.
 */
public class ImgBean {

    private String id;
    private String[] img;

    public String getId() {
        return id;
    }

    public String[] getImg() {
        return img;
    }
}
