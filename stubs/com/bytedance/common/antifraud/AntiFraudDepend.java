package com.bytedance.common.antifraud;

import org.json.JSONObject;

/**
 * Stands in for the anti-fraud SDK's dependency on the app: device id, app id, app name and event
 * reporting.
 */
public interface AntiFraudDepend {

    String getDeviceId();

    int getAid();

    String getAppName();

    void reportEvent(String event, JSONObject data);
}
