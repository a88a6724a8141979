/*
 * Minimal response holding a code and a message; toLzyResponse copies both into a new BaseBean.
 */
package com.prinetra.kindergarten.parents.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleBaseBean implements Serializable {

    private static final long serialVersionUID = -1477609349345966116L;
    public String code;

    /**
     * Gson fills msg from either the "msg" or the "message" JSON key.
     */
    @SerializedName(value = "msg", alternate = "message")
    public String msg;

    public BaseBean toLzyResponse() {
        BaseBean lzyResponse = new BaseBean();
        lzyResponse.setCode(code);
        lzyResponse.setMessage(msg);
        return lzyResponse;
    }
}
