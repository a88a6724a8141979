/*
 * Stand-in for the Seegle camera SDK's (com.seegle.monitor) CM_DVS_Center_Error, written from the
 * app's callers: the result code of an SDK call as an enum. The callers only tell success (code 0)
 * from the rest, so every other code is CM_DCE_UNKNOWN_ERROR. valueOfString picks the text of a
 * result from a list of texts indexed by code (null when the list has none for it).
 */
package com.seegle.monitor.center.outlet;

public enum CM_DVS_Center_Error {
    CM_DCE_OPERATE_SUCCESS(0),
    CM_DCE_UNKNOWN_ERROR(-1);

    private final int code;

    CM_DVS_Center_Error(int code) {
        this.code = code;
    }

    public static CM_DVS_Center_Error valueOf(int code) {
        return code == CM_DCE_OPERATE_SUCCESS.code ? CM_DCE_OPERATE_SUCCESS : CM_DCE_UNKNOWN_ERROR;
    }

    public static String valueOfString(String[] texts, CM_DVS_Center_Error error) {
        if (texts == null || error == null || error.code < 0 || error.code >= texts.length) {
            return null;
        }
        return texts[error.code];
    }
}
