package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;

/**
 * The server's reply envelope: {"code","message","extraData"}. Code "200" is success; extraData
 * is parsed into T.
 */
public class BaseBean<T> implements Serializable {
    private String code;
    private String message;
    private T extraData;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getExtraData() {
        return extraData;
    }
}
