package com.prinetra.kindergarten.parents.bean;

/**
 * The code and message of a server reply, for calls whose extraData is not read.
 */
public class ExeResult {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
