/*
 * Serializable image reference made of an id, a name string and a type id. Equality is value-based
 * over all three fields, so two beans describing the same image compare equal and hash alike in
 * collections.
 */
package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {
    /*
        参数:
        img_guid	图片编号
        img_str	图片名称
        type_guid	图片类型
    */

    private String img_guid;
    private String img_str;
    private String type_guid;

    public ImageBean() {

    }

    public void setImg_guid(String img_guid) {
        this.img_guid = img_guid;
    }

    public void setImg_str(String img_str) {
        this.img_str = img_str;
    }

    public void setType_guid(String type_guid) {
        this.type_guid = type_guid;
    }

    public String getImg_guid() {
        return img_guid;
    }

    public String getImg_str() {
        return img_str;
    }

    public String getType_guid() {
        return type_guid;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference short-circuits to true.
        if (this == obj) {
            return  true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // ImageBean.
        if (obj == null || getClass() !=obj.getClass()) {
            return false;
        }
        ImageBean imageBean = (ImageBean) obj;
        // Each field matches when both sides are null or both hold equal strings.
        return (img_guid != null ? img_guid.equals(imageBean.img_guid) : imageBean.img_guid == null)
                &&(img_str != null ? img_str.equals(imageBean.img_str):imageBean.img_str==null)
                &&(type_guid != null ? type_guid.equals(imageBean.type_guid):imageBean.type_guid==null);

    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual multiplier of 31. A null field counts as 0, which
        // keeps the hash consistent with equals treating two nulls as equal; all three null gives
        // 0.
        int result = img_guid != null ?img_guid.hashCode():0;
        result = 31 *result+(img_str != null ? img_str.hashCode():0);
        result = 31 *result+(type_guid != null ? type_guid.hashCode():0);
        return result;
    }
}
