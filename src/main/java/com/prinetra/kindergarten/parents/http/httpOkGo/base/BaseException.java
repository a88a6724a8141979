package com.prinetra.kindergarten.parents.http.httpOkGo.base;

/**
 * A failed call: the server's code and message (or a local code such as "100004" for a network
 * error). getMessage() gives the same text as getDisplayMessage().
 */
public class BaseException extends Exception {
    private final String code;
    private final String displayMessage;

    public BaseException(String code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    @Override
    public String toString() {
        return "BaseException{code=" + code + ", message=" + displayMessage + "}";
    }
}
