package com.bytedance.frameworks.core.monitor;

import android.util.Log;

/**
 * Stands in for the monitor framework's log store: each entry (timer, counter, tagged log, data
 * log) goes to the device log with whether it was sampled; the app names no monitor server, so
 * nothing is uploaded.
 */
public class MonitorLogManager {

    private static final String TAG = "MonitorLogManager";

    private static void add(String kind, String type, String key, Object value, boolean sampled) {
        Log.d(TAG, kind + " " + type + " " + key + " = " + value + (sampled ? " (sampled)" : ""));
    }

    public void logTimer(String serviceName, String metricName, float duration, boolean sampled) {
        add("timer", serviceName, metricName, duration, sampled);
    }

    public void logTimerSampled(String serviceName, String type, String metricName, float duration, boolean sampled) {
        add("timer", type, serviceName + "." + metricName, duration, sampled);
    }

    public void logCounter(String metricName, String type, String logEvent, float count, boolean sampled) {
        add("counter", type, metricName + "." + logEvent, count, sampled);
    }

    public void logCounterSampled(String metricName, String type, String logEvent, float count, boolean sampled) {
        add("counter", type, metricName + "." + logEvent, count, sampled);
    }

    public void logTagged(String type, String tag, String data, boolean sampled) {
        add("tagged", type, tag, data, sampled);
    }

    public void logData(String type, String data, boolean sampled) {
        add("data", type, null, data, sampled);
    }
}
