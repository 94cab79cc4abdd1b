/*
 * Wraps monitoring calls so that each one is first written to the log and then forwarded. init
 * hands the string from AppLog.h() to an optional observer and registers the application context,
 * the JSONObject from AppLog.y() and a callback object with d.b. The report methods log through
 * logSla (SLA and API-error data) or logEvent (timers, common logs, status rates, durations), then
 * pass the same values to a static method of e. Map arguments are turned into JSONObjects by
 * mapToJson, and toExtraJson nests them under an "extra" key.
 */
package com.evsaria.android.shell.launch;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.framwork.core.monitor.d;
import com.bytedance.framwork.core.monitor.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.t;
import com.evsaria.android.utils.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于监控数据上报，调用监控接口的时候打log
 */


public class MonitorReporter {
    /**
     * Robust patch hook read by every method here: when PatchProxy.isSupport reports a redirect
     * for the call, the arguments go to accessDispatch and the method's own body is skipped, so
     * nothing below the guard runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static long cachedTimestamp;
    private static long savedTimestamp;
    private static long recordedTimestamp;
    private static long storedTimestamp;
    private static long lastTimestamp;

    public static void init(Context context, final Observer<String> observer) {
        if (PatchProxy.isSupport(new Object[]{context, observer}, null, changeQuickRedirect, true, 4490, new Class[]{Context.class, Observer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, observer}, null, changeQuickRedirect, true, 4490, new Class[]{Context.class, Observer.class}, Void.TYPE);
            return;
        }

        JSONObject commonParams = AppLog.y();
        // A null context throws here, after AppLog.y() has run but before the observer is notified
        // or d.b is called.
        Context appContext = context.getApplicationContext();
        String installId = AppLog.h();
        DebugLog.logError("HuiMainMonitor", "init---installId:" + installId);
        // The observer is optional and is called synchronously, only for a non-empty value; a null
        // or empty result leaves it untouched. This happens before the d.b registration below.
        if (!TextUtils.isEmpty(installId) && observer != null) {
            observer.onChanged(installId);
        }
        // Only a() of this d.a_2 implementation does any work; b() returns null and c() returns 0.
        d.b(appContext, commonParams, new d.a_2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, String> a() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4510, new Class[0], Map.class)) {
                    return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4510, new Class[0], Map.class);
                }

                // A new map is built on every call and filled in place by t.a(map, true), so no
                // two calls share a map.
                HashMap<String, String> commonParams = new HashMap<>();
                t.a(commonParams, true);
                return commonParams;
            }

            @Override
            public String b() {
                return null;
            }

            @Override
            public long c() {
                return 0;
            }
        });
    }

    public static void reportSla(long sendDuration, long sendStart, String sendUrl, String sendIp, String traceCode, int httpCode, JSONObject extJson) {
        if (PatchProxy.isSupport(new Object[]{sendDuration, sendStart, sendUrl, sendIp, traceCode, httpCode, extJson}, null, changeQuickRedirect, true, 4491, new Class[]{long.class, long.class, String.class, String.class, String.class, int.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sendDuration, sendStart, sendUrl, sendIp, traceCode, httpCode, extJson}, null, changeQuickRedirect, true, 4491, new Class[]{long.class, long.class, String.class, String.class, String.class, int.class, JSONObject.class}, Void.TYPE);
            return;
        }

        // Logged under the label monitorSLA, then the unchanged arguments go to e.a. A null
        // extJson or string is printed as null, so no argument is required for logging.
        logSla("monitorSLA", sendDuration, sendStart, sendUrl, sendIp, traceCode, httpCode, extJson);
        e.a(sendDuration, sendStart, sendUrl, sendIp, traceCode, httpCode, extJson);
    }

    public static void reportApiError(long sendDuration, long sendStart, String sendUrl, String sendIp, String errorMsg, int errorCode, JSONObject extJson) {
        if (PatchProxy.isSupport(new Object[]{sendDuration, sendStart, sendUrl, sendIp, errorMsg, errorCode, extJson}, null, changeQuickRedirect, true, 4492, new Class[]{long.class, long.class, String.class, String.class, String.class, int.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sendDuration, sendStart, sendUrl, sendIp, errorMsg, errorCode, extJson}, null, changeQuickRedirect, true, 4492, new Class[]{long.class, long.class, String.class, String.class, String.class, int.class, JSONObject.class}, Void.TYPE);
            return;
        }

        // Same shape as reportSla, but the fifth and sixth values are an error message and code;
        // they land in the traceCode and status log fields and are sent with e.b instead of e.a.
        logSla("monitorApiError", sendDuration, sendStart, sendUrl, sendIp, errorMsg, errorCode, extJson);
        e.b(sendDuration, sendStart, sendUrl, sendIp, errorMsg, errorCode, extJson);

    }

    /**
     * 耗时上报
     *
     * @param service service name
     * @param metric  metric name
     * @param value   耗时
     */
    public static void reportTimer(String service, String metric, float value) {
        if (PatchProxy.isSupport(new Object[]{service, metric, new Float(value)}, null, changeQuickRedirect, true, 4496, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{service, metric, new Float(value)}, null, changeQuickRedirect, true, 4496, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        // Only service, metric and value carry data here, and every other logEvent slot is null or
        // 0. In the log line, service appears as type and metric as key.
        logEvent("monitorDirectOnTimer", service, metric, null, value, null, 0, null, null);
        e.a(service, metric, value);
    }

    public static void reportCommonLog(String logType, JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{logType, extra}, null, changeQuickRedirect, true, 4497, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logType, extra}, null, changeQuickRedirect, true, 4497, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // Stays null when extra is null, so e.a receives null rather than an empty object.
        // Otherwise extra is nested, e.g. {"a":1} becomes {"extra":{"a":1}}.
        JSONObject logJson = null;
        try {
            if (extra != null) {
                logJson = new JSONObject();
                logJson.put("extra", extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logEvent("monitorCommonLog", logType, null, null, 0, null, 0, null, logJson);
        e.a(logType, logJson);
    }

    public static void reportStatusRate(String metricName, int status, JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{metricName, new Integer(status), extra}, null, changeQuickRedirect, true, 4499, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{metricName, new Integer(status), extra}, null, changeQuickRedirect, true, 4499, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }

        // Unlike the Map overload below, a null extra gives a null logJson here, not an empty
        // JSONObject.
        JSONObject logJson = null;
        try {
            if (extra != null) {
                logJson = new JSONObject();
                logJson.put("extra", extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The service slot is null and metricName goes into the key slot, with status as the
        // status value.
        logEvent("monitorStatusRate", null, metricName, null, 0f, null, status, null, logJson);
        e.a(metricName, status, logJson);
    }

    public static void reportStatusRate(String metricName, int errorRate, Map<String, Object> category) {
        if (PatchProxy.isSupport(new Object[]{metricName, new Integer(errorRate), category}, null, changeQuickRedirect, true, 4500, new Class[]{String.class, Integer.TYPE, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{metricName, new Integer(errorRate), category}, null, changeQuickRedirect, true, 4500, new Class[]{String.class, Integer.TYPE, Map.class}, Void.TYPE);
            return;
        }

        // errorRate fills the same status slot that the JSONObject overload uses for status, both
        // in the log line and in the call to e.a.
        JSONObject logJson = toExtraJson(category);
        logEvent("monitorStatusRate", null, metricName, null, 0f, null, errorRate, null, logJson);
        e.a(metricName, errorRate, logJson);
    }

    public static void reportDuration(String duration, float sum, Map<String, Object> category) {
        if (PatchProxy.isSupport(new Object[]{duration, new Float(sum), category}, null, changeQuickRedirect, true, 4501, new Class[]{String.class, Float.TYPE, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{duration, new Float(sum), category}, null, changeQuickRedirect, true, 4501, new Class[]{String.class, Float.TYPE, Map.class}, Void.TYPE);
            return;
        }
        // Wraps the single number so the Map overload can handle it, e.g. sum 120.5 becomes
        // {"duration":120.5}. The key is fixed; the duration argument is passed on as the metric
        // name.
        Map<String, Object> jsonValue = new HashMap<>();

        jsonValue.put("duration", sum);
        reportDuration(duration, jsonValue, category);
    }

    public static void reportDuration(String duration, Map<String, Object> jsonValue, Map<String, Object> category) {
        if (PatchProxy.isSupport(new Object[]{duration, jsonValue, category}, null, changeQuickRedirect, true, 4502, new Class[]{String.class, Map.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{duration, jsonValue, category}, null, changeQuickRedirect, true, 4502, new Class[]{String.class, Map.class, Map.class}, Void.TYPE);
            return;
        }
        // A null value map stops here, so nothing is logged or forwarded. A null category is still
        // accepted because toExtraJson turns it into {}.
        if (jsonValue == null) {
            return;
        }
        // jsonValue is non-null at this point, so durationJson is never null.
        JSONObject durationJson = mapToJson(jsonValue);
        JSONObject categoryJson = toExtraJson(category);
        logEvent("monitorDuration", null, duration, null, 0f, null, 0, durationJson, categoryJson);
        e.a(duration, durationJson, categoryJson);
    }

    public static void reportStatusAndDuration(String metricName, int errorCode, JSONObject durationJson, JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{metricName, new Integer(errorCode), durationJson, extra}, null, changeQuickRedirect, true, 4503, new Class[]{String.class, Integer.TYPE, JSONObject.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{metricName, new Integer(errorCode), durationJson, extra}, null, changeQuickRedirect, true, 4503, new Class[]{String.class, Integer.TYPE, JSONObject.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // Both JSON objects are passed as given, with no nesting under "extra", unlike the
        // Map-based methods.
        logEvent("monitorStatusAndDuration", null, metricName, null, 0f, null, errorCode, durationJson, extra);
        e.a(metricName, errorCode, durationJson, extra);
    }

    /**
     * Never returns null. A null or empty category gives {}, while {"page":"home"} gives
     * {"extra":{"page":"home"}}. The first case gives callers an empty object instead of the null
     * that reportStatusRate's JSONObject overload sends.
     */
    private static JSONObject toExtraJson(Map<String, Object> category) {
        if (PatchProxy.isSupport(new Object[]{category}, null, changeQuickRedirect, true, 4506, new Class[]{Map.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{category}, null, changeQuickRedirect, true, 4506, new Class[]{Map.class}, JSONObject.class);
        }
        JSONObject categoryJson = new JSONObject();
        if (category != null && category.size() > 0) {
            JSONObject customCategoryJson = mapToJson(category);
            try {
                categoryJson.put("extra", customCategoryJson);
            } catch (JSONException e) {
                Logger.e("HuiMainMonitor", "monitorDuration", e);
            }
        }
        return categoryJson;
    }

    /**
     * Copies each entry into a new JSONObject; an entry that put rejects is skipped with its stack
     * trace printed, and the rest are kept. Returns null only for a null map; an empty map gives
     * {}.
     */
    private static JSONObject mapToJson(Map<String, Object> category) {
        if (PatchProxy.isSupport(new Object[]{category}, null, changeQuickRedirect, true, 4507, new Class[]{Map.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{category}, null, changeQuickRedirect, true, 4507, new Class[]{Map.class}, JSONObject.class);
        }
        if (category == null) {
            return null;
        }
        JSONObject categoryJson = new JSONObject();
        for (Map.Entry<String, Object> entry : category.entrySet()) {
            try {
                categoryJson.put(entry.getKey(), entry.getValue());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return categoryJson;
    }

    private static void logSla(String type, long sendDuration, long sendStart, String sendUrl, String sendIp, String traceCode, int httpCode, JSONObject extJson) {
        if (PatchProxy.isSupport(new Object[]{type, new Long(sendDuration), new Long(sendStart), sendUrl, sendIp, traceCode, new Integer(httpCode), extJson}, null, changeQuickRedirect, true, 4508, new Class[]{String.class, long.class, long.class, String.class, String.class, String.class, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Long(sendDuration), new Long(sendStart), sendUrl, sendIp, traceCode, new Integer(httpCode), extJson}, null, changeQuickRedirect, true, 4508, new Class[]{String.class, long.class, long.class, String.class, String.class, String.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        // String concatenation prints null references as null, so any argument may be null without
        // failing this call.
        Logger.i("HuiMainMonitor", "method=" + type +
                ",sendDuratio=" + sendDuration +
                ",sendTime=" + sendStart +
                ",sendUrl=" + sendUrl +
                ",sendIp=" + sendIp +
                ",traceCode=" + traceCode +
                ",status=" + httpCode +
                ",extJson=" + extJson
        );
    }

    /**
     * The labels in the output line differ from the parameter names: service appears as type=,
     * category as key=, errorMsg as value0= and errorStack as traceCode=. Every call in this class
     * passes null for errorMsg and errorStack.
     */
    private static void logEvent(String type, String service, String category, String errorMsg, float value, String errorStack, int errorCode, JSONObject duration,
                                 JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{type, service, category, errorMsg, new Float(value), errorStack, new Integer(errorCode), duration, extra}, null, changeQuickRedirect, true, 4509, new Class[]{String.class, String.class, String.class, String.class, Float.TYPE, String.class, Integer.TYPE, JSONObject.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, service, category, errorMsg, new Float(value), errorStack, new Integer(errorCode), duration, extra}, null, changeQuickRedirect, true, 4509, new Class[]{String.class, String.class, String.class, String.class, Float.TYPE, String.class, Integer.TYPE, JSONObject.class, JSONObject.class}, Void.TYPE);
            return;
        }
        Logger.i("HuiMainMonitor", "method=" + type +
                ",type=" + service +
                ",key=" + category +
                ",value0=" + errorMsg +
                ",value=" + value +
                ",traceCode=" + errorStack +
                ",status=" + errorCode +
                ",duration=" + duration +
                ",logJson=" + extra
        );
    }

}
