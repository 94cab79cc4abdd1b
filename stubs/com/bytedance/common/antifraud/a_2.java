package com.bytedance.common.antifraud;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stands in for the short names under which the app reaches AntiFraudManager: a(context) the
 * manager (a(json) takes the server's settings, b() the fingerprint), a(e) the dependency,
 * a(boolean) debug mode.
 */
public final class a_2 {

    private final AntiFraudManager manager;

    private a_2(AntiFraudManager manager) {
        this.manager = manager;
    }

    public static a_2 a(Context context) {
        return new a_2(AntiFraudManager.getInstance(context));
    }

    public static void a(final e depend) {
        AntiFraudManager.setDepend(depend == null ? null : new AntiFraudDepend() {
            @Override
            public String getDeviceId() {
                return depend.c();
            }

            @Override
            public int getAid() {
                return depend.b();
            }

            @Override
            public String getAppName() {
                return depend.a();
            }

            @Override
            public void reportEvent(String event, JSONObject data) {
                depend.a(event, data);
            }
        });
    }

    public static void a(boolean debug) {
        AntiFraudManager.setDebugMode(debug);
    }

    public void a(JSONObject settings) {
        manager.onAppDataReceived(settings);
    }

    public String b() {
        return manager.getFingerprint();
    }
}
