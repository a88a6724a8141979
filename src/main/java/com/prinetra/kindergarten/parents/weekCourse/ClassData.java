package com.prinetra.kindergarten.parents.weekCourse;

/**
 * A class as a drop-down choice: the class id and its name.
 */
public class ClassData extends IdAndValue {

    public ClassData(String id, String name) {
        super(id, name);
    }
}
