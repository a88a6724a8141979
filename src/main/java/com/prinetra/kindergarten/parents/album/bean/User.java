/*
 * Serializable, read-only user profile. The album adapters read only its head path and nickname,
 * looking users up by uid in their maps.
 */
package com.prinetra.kindergarten.parents.album.bean;

import java.io.Serializable;

public class User implements Serializable{

    private static final long serialVersionUID = 1L;
    private String head,memberId,id,name,nickname,zhiwei;

    public String getZhiwei() {
        return zhiwei;
    }

    public String getHead() {
        return head;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }
}
