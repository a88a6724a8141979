/*
 * Serializable profile of a child's growth record: head image, name, class id, birthday and its
 * ChildFile entries. The entry list starts empty and is returned directly, so callers fill it in
 * place.
 */
package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChildGrowthBean implements Serializable {

    private String head;
    private String name;
    private String classID;
    private String birthday;

    private List<ChildFile> childFiles = new ArrayList<ChildFile>();

    public ChildGrowthBean() {

    }

    public String getHead() {
        return head;
    }

    public String getName() {
        return name;
    }

    public String getClassID() {
        return classID;
    }

    public String getBirthday() {
        return birthday;
    }

    public List<ChildFile> getChildFiles() {
        return childFiles;
    }
}
