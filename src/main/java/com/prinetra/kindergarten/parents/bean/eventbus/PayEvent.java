/*
 * Event pairing a pay-type string with a string-to-string result map. Both are assigned only in
 * the constructor and exposed by getters, and the map reference is returned exactly as it was
 * passed in.
 */
package com.prinetra.kindergarten.parents.bean.eventbus;

import java.util.Map;

public class PayEvent {

    private String mPayType;
    private Map<String, String> mResult;

    public String getPayType() {
        return mPayType;
    }

    public Map<String, String> getResult() {
        return mResult;
    }

    public PayEvent(String payType, Map<String, String> result) {
        mPayType = payType;
        mResult = result;
    }
}
