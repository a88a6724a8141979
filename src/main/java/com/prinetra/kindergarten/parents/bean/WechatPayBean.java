/*
 * WeChat Pay order parameters sent back by the server after an order is placed; every field is a
 * string kept as it arrives.
 */
package com.prinetra.kindergarten.parents.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 服务器下单后返回的微信支付参数，原样填入 PayReq
 */
public class WechatPayBean implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String nonce_str;
    private String timestamp;
    /**
     * "package" is a Java keyword, so Gson's SerializedName maps that JSON key onto packageX.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
