/*
 * Stores header values merged in through putAll. getRequestId looks up the exact key X-Request-Id
 * and returns null when it is absent.
 */
package com.ss.android.huimai.api.response;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {
    private HashMap<String, String> values = new HashMap<>();

    public void putAll(Map<String, String> params) {
        values.putAll(params);
    }

    public String getRequestId() {
        return values.get("X-Request-Id");
    }
}
