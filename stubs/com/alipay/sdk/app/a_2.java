package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the Alipay SDK's pay task (not served by any public registry), under the short
 * name AlipayServiceImpl calls it by: {@code new a_2(activity).b(payInfo, showLoading)} gives the
 * result map. No payment is made: the answer is the cancelled status "6001" (unpaid) unless a
 * test's own call has set another status through {@link #setResultStatus(String)}.
 */
public class a_2 {
    private static volatile String resultStatus = "6001";

    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> b(String payInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }

    /** For tests only: the status that the following pay calls answer. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}
