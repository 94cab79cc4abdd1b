package com.bytedance.common.antifraud;

import org.json.JSONObject;

/**
 * Stands in for the short name of the anti-fraud dependency that the app implements: a(event,
 * data) reports an event, a() the app name, b() the app id, c() the device id. a_2.a(e) hands it
 * on as the AntiFraudDepend.
 */
public interface e {

    void a(String event, JSONObject data);

    String a();

    int b();

    String c();
}
