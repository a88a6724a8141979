/*
 * Stand-in for the Seegle camera SDK's (com.seegle.monitor) CM_DVS_Center_Error, written from the
 * app's callers: the result code of an SDK call as an enum. valueOf maps a code to its constant
 * (codes the SDK doesn't know are CM_DCE_UNKNOWN_ERROR); valueOfString picks the text of a result
 * from a list of texts indexed by code (R.array.error_code_list), null when the list has none.
 */
package com.seegle.monitor.center.outlet;

public enum CM_DVS_Center_Error {
    CM_DCE_OPERATE_SUCCESS(0),
    CM_DCE_CONNECT_SERVER_FAILED(1),
    CM_DCE_USER_OR_PASSWORD_ERROR(2),
    CM_DCE_USER_NOT_LOGIN(3),
    CM_DCE_DEVICE_OFFLINE(4),
    CM_DCE_DEVICE_NOT_EXIST(5),
    CM_DCE_NO_MONITOR_PERMISSION(6),
    CM_DCE_UNKNOWN_ERROR(-1);

    private final int code;

    CM_DVS_Center_Error(int code) {
        this.code = code;
    }

    /** The code the SDK hands to its listeners (a Message's arg1 in the app). */
    public int code() {
        return code;
    }

    public static CM_DVS_Center_Error valueOf(int code) {
        for (CM_DVS_Center_Error e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return CM_DCE_UNKNOWN_ERROR;
    }

    public static String valueOfString(String[] texts, CM_DVS_Center_Error error) {
        if (texts == null || error == null || error.code < 0 || error.code >= texts.length) {
            return null;
        }
        return texts[error.code];
    }
}
