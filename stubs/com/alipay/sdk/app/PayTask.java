/*
 * Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), a billing SDK that can't be
 * had. No payment can be made here: payV2 answers as a payment the user did not complete
 * (resultStatus "6001", never "9000"), so the VIP check stays in force.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK (callers run it off the main thread) and answers unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
