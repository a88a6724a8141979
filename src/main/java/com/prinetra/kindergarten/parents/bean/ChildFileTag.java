package com.prinetra.kindergarten.parents.bean;

/**
 * A growth-file tag of the school; its type is the tag text.
 */
public class ChildFileTag {
    private String type;

    public String getType() {
        return type;
    }
}
