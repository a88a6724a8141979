package com.prinetra.kindergarten.parents.weekCourse;

import java.io.Serializable;

/**
 * A choice of a drop-down list: id, shown value and whether it is the checked one.
 */
public class IdAndValue implements Serializable {
    private String id;
    private String value;
    private boolean checked;

    public IdAndValue(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return value;
    }
}
