package com.prinetra.kindergarten.parents.bean;

/**
 * The getcode reply: the school code sent back at sign-in, and the API address that the later
 * calls use (HttpConstants.updateUrl).
 */
public class LoginCodeBean {
    private String code;
    private String apiurl;

    public String getCode() {
        return code;
    }

    public String getApiurl() {
        return apiurl;
    }

    @Override
    public String toString() {
        return "LoginCodeBean{code='" + code + "', apiurl='" + apiurl + "'}";
    }
}
