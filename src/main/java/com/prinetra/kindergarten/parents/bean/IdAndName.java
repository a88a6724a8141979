/*
 * Serializable dictionary entry with id, cid, code, name and type strings. The two-argument
 * constructor copies the given code into id, cid and code.
 */
package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;

/**
 * 数据字典bean
 */

public class IdAndName implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id,cid,code,name,type;

    public IdAndName() {
    }

    /**
     * Builds an entry from a code and a label. For example, ("3", "Small") gives id, cid and code
     * all equal to "3", with name "Small".
     */
    public IdAndName(String code, String name) {
        this.id=code;
        this.cid=code;
        this.code=code;
        this.name=name;
        this.type=type;
    }

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Returns only the name, so any widget that calls toString displays the label.
        return name;
    }
}
