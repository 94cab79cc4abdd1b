/*
 * Turns app monitoring reports (API calls, timers, counters, service status, performance metrics,
 * UI actions and common logs) into JSON records for the MonitorCore log manager. Most public
 * methods pass their JSON arguments through JsonUtils.copy and post the rest of the work to
 * AsyncExecutor; recordTimerDirect, recordCounter and recordCounterSync run on the caller's
 * thread. Each path first checks MonitorCore.getInstance(): while it is null the report is
 * buffered as a MonitorEventQueue event, otherwise a record is built with log_type, timestamp,
 * optional session_id and ab_version, and written through MonitorLogManager with a flag taken from
 * the core's enable checks. The static listener, when set, sees most records after they are built,
 * and every error inside a reporting path is swallowed.
 */
package com.bytedance.framwork.core.monitor;

import android.text.TextUtils;

import com.bytedance.framwork.core.utils.JsonUtils;
import com.bytedance.frameworks.core.monitor.MonitorLogManager;

import org.json.JSONObject;

public class MonitorReporter {

    /**
     * AB version stamped into records by appendAbVersion; volatile because the posted tasks read
     * it on executor threads.
     */
    private static volatile String abVersion;
    /**
     * Optional observer of built records; each path checks it for null before calling it.
     */
    private static MonitorListener listener;

    /**
     * 设置调试模式
     *
     * @param debug 打开调试模式
     */
    public static void setDebug(boolean debug) {
        // With no core yet the flag is simply dropped; it is not queued like the reports.
        if (getCore() != null) {
            getCore().setDebug(debug);
        }
    }

    /**
     * 上报 api 监控指标
     *
     * @param startTime    api 开始时间
     * @param duration     api 持续时间
     * @param url          api url
     * @param method       请求方法
     * @param status       api 状态
     * @param endpointStat 附加数据
     */
    public static void reportApi(final long startTime, final long duration, final String url, final String method,
                                 final String errorMsg, final int status, final JSONObject endpointStat) {
        // The posted task works only on extraCopy, and appendAbVersion may add ab_version to it in
        // place.
        final JSONObject extraCopy = JsonUtils.copy(endpointStat);
        com.bytedance.apm.async.AsyncExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stamping happens before the core check, so queued events and logged records
                    // both carry ab_version when it is set.
                    JSONObject json = appendAbVersion(extraCopy);
                    if (getCore() == null) {
                        // Core not ready: buffered under the kind "api_all", which reportApiError
                        // replaces with "api_error".
                        MonitorEventQueue.getInstance().enqueue(new MonitorEventQueue.ApiEvent("api_all", startTime, duration, url, method, errorMsg, status, json));
                    } else {
                        getCore().logApiAll(startTime, duration, url, method, errorMsg, status, json);
                        if (listener != null) {
                            listener.onApiAll(startTime, duration, url, method, errorMsg, status, json);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * 上报 api 错误指标
     *
     * @param startTime    api 开始时间
     * @param duration     api 持续时间
     * @param url          api url
     * @param method       请求方法
     * @param status       api 状态
     * @param endpointStat 附加数据
     */
    public static void reportApiError(final long startTime, final long duration, final String url, final String method,
                                      final String errorMsg, final int status, final JSONObject endpointStat) {
        final JSONObject extraCopy = JsonUtils.copy(endpointStat);
        com.bytedance.apm.async.AsyncExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = appendAbVersion(extraCopy);
                    if (getCore() == null) {
                        MonitorEventQueue.getInstance().enqueue(new MonitorEventQueue.ApiEvent("api_error", startTime, duration, url, method, errorMsg, status, json));
                    } else {
                        getCore().logApiError(startTime, duration, url, method, errorMsg, status, json);
                        if (listener != null) {
                            listener.onApiError(startTime, duration, url, method, errorMsg, status, json);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * 上报 timer 数据（异步）
     *
     * @param serviceName 指标组名
     * @param metricName  指标名
     * @param duration    指标值
     */
    @Deprecated
    public static void recordTimer(final String serviceName, final String metricName, final float duration) {
        com.bytedance.apm.async.AsyncExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getCore() == null) {
                        // Queued with the flag true, whereas recordTimerDirect queues false; the
                        // core path here passes the metric switch as the sampled argument instead
                        // of filtering on it, and does not notify the listener.
                        MonitorEventQueue.getInstance().enqueue(new MonitorEventQueue.TimerEvent(serviceName, metricName, duration, true, "timer"));
                    } else if (getMonitorService() != null) {
                        boolean sampled = isMetricEnabled(serviceName);
                        getMonitorService().logTimer(serviceName, metricName, duration, sampled);
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * 上报 timer 数据（同步）
     *
     * @param serviceName 指标组名
     * @param metricName  指标名
     * @param duration    指标值
     */
    @Deprecated
    public static void recordTimerDirect(String serviceName, String metricName, float duration) {
        // Runs synchronously on the caller's thread, unlike recordTimer.
        try {
            if (getCore() == null) {
                MonitorEventQueue.getInstance().enqueue(new MonitorEventQueue.TimerEvent(serviceName, metricName, duration, false, "timer"));
            } else if (getMonitorService() != null) {
                // Unlike recordTimer, nothing is written when the metric switch is off.
                if (isMetricEnabled(serviceName)) {
                    getMonitorService().logTimerSampled(serviceName, "service_monitor", metricName, duration, true);
                }
                // Reached whether or not the timer was written, as long as a monitor service
                // exists.
                if (listener != null) {
                    listener.onTimer(serviceName, metricName, duration);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 上报 log
     *
     * @param logType log的种类
     * @param data log内容
     */
    public static void reportCommonLog(final String logType, final JSONObject data) {
        final JSONObject extraCopy = JsonUtils.copy(data);
        com.bytedance.apm.async.AsyncExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Null data is only dropped once the core exists; see logCommonLog.
                logCommonLog(logType, extraCopy);
            }
        });
    }

    /**
     * 上报 service 监控指标数据
     *
     * @param serviceName 组名
     * @param status      模块的状态
     * @param extraStatus 附加数据
     */
    public static void reportService(final String serviceName, final int status, final JSONObject extraStatus) {
        final JSONObject extraCopy = JsonUtils.copy(extraStatus);
        com.bytedance.apm.async.AsyncExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extra = appendAbVersion(extraCopy);
                    if (getCore() == null) {
                        // Status reports carry no value object, so null is passed as the value.
                        MonitorEventQueue.getInstance().enqueue(new MonitorEventQueue.ServiceEvent(serviceName, status, null, extra));
                    } else {
                        logServiceStatus(serviceName, status, null, extra);
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * 上报 模块相关自定义信息，data 为空时不上报
     *
     * @param serviceName 组名
     * @param data        自定义数据
     * @param extraStatus 附加数据
     */
    public static void reportServiceExtra(final String serviceName, final JSONObject data, final JSONObject extraStatus) {
        final JSONObject extraCopy = JsonUtils.copy(extraStatus);
        com.bytedance.apm.async.AsyncExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = appendAbVersion(extraCopy);
                    if (getCore() == null) {
                        // Queued even when data is null or empty; the emptiness check below
                        // applies only once the core exists.
                        MonitorEventQueue.getInstance().enqueue(new MonitorEventQueue.ServiceEvent(serviceName, 0, data, json));
                    } else {
                        // Example: data = {} has length 0 and is skipped, while {"k":1} is logged
                        // with status 0.
                        if (data != null && data.length() > 0) {
                            logServiceStatus(serviceName, 0, data, json);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * 上报 service 监控指标数据
     *
     * @param serviceName 组名
     * @param status      模块的状态
     * @param data        模块上报的其他额外信息
     * @param extraStatus 附加数据
     */
    public static void reportServiceStatus(final String serviceName, final int status, final JSONObject data, final JSONObject extraStatus) {
        final JSONObject extraCopy = JsonUtils.copy(extraStatus);
        com.bytedance.apm.async.AsyncExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extra = appendAbVersion(extraCopy);
                    if (getCore() == null) {
                        MonitorEventQueue.getInstance().enqueue(new MonitorEventQueue.ServiceEvent(serviceName, status, data, extra));
                    } else {
                        logServiceStatus(serviceName, status, data, extra);
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * 同 reportPerformance(final String metricName,final String category,final JSONObject data,final JSONObject extraStatus,final JSONObject extraValue)
     */
    public static void reportPerformanceNoCategory(final String metricName, final JSONObject data, final JSONObject extraStatus, final JSONObject extraValue) {
        // An empty category makes isMetricEnabled("") false, so the sampled flag in logPerformance
        // then depends only on isServiceEnabled(metricName).
        reportPerformance(metricName, "", data, extraStatus, extraValue);
    }

    /**
     * 上报性能监控指标数据，data 为空时不上报
     *
     * @param metricName  性能指标名
     * @param category    性能指标的种类
     * @param data        模块数据（对应自定义信息）
     * @param extraStatus 性能指标状态数据
     * @param extraValue  附加数据
     */
    public static void reportPerformance(final String metricName, final String category, final JSONObject data, final JSONObject extraStatus, final JSONObject extraValue) {
        // Only null is rejected here, on the caller's thread; an empty data object is still
        // posted.
        if (data == null) {
            return;
        }
        final JSONObject customData = JsonUtils.copy(data);
        final JSONObject statusData = JsonUtils.copy(extraStatus);
        final JSONObject valueData = JsonUtils.copy(extraValue);

        com.bytedance.apm.async.AsyncExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                logPerformance(metricName, category, customData, statusData, valueData);
            }
        });
    }

    /**
     * 上报交互数据（简单模式）
     *
     * @param action 操作种类
     * @param page   页面
     * @param data   模块数据（对应自定义信息）
     */
    public static void reportUiActionSimple(String action, String page, JSONObject data) {
        // A null target is the same as no extra data; logUiAction then starts the record from a
        // fresh object, unless ab_version forces one first.
        reportUiAction(action, page, data, null);
    }

    /**
     * 上报交互数据（完全模式）
     *
     * @param action 操作种类
     * @param page   页面
     * @param data   模块数据（对应自定义信息）
     * @param target 附加数据
     */
    public static void reportUiAction(final String action, final String page, final JSONObject data, final JSONObject target) {
        final JSONObject dataCopy = JsonUtils.copy(data);
        final JSONObject targetCopy = JsonUtils.copy(target);
        com.bytedance.apm.async.AsyncExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                logUiAction(action, page, dataCopy, targetCopy);
            }
        });
    }

    /**
     * 上报单个数值
     *
     * @param serviceName 监控项
     * @param tag         标签
     * @param key         标题
     * @param value       数值
     */
    protected static void reportServiceValue(String serviceName, String tag, String key, float value) {
        // Builds a one-value service_monitor record and writes it only in debug mode, always with
        // the flag false.
        try {
            JSONObject log = new JSONObject();
            log.put("log_type", "service_monitor");
            // Example: tag "service_monitor" and serviceName "cold_start" give the service name
            // "service_monitor_cold_start".
            log.put("service", (tag + "_" + serviceName));
            log.put("status", 0);
            log.put("network_type", getNetworkType());
            JSONObject v = new JSONObject();
            v.put(key, value);
            log.put("value", v);
            log.put("timestamp", System.currentTimeMillis());
            // session_id is added only when the core exists and its session id is non-empty.
            if (MonitorCore.getInstance() != null && !TextUtils.isEmpty(MonitorCore.getInstance().getSessionId())) {
                log.put("session_id", MonitorCore.getInstance().getSessionId());
            }
            // A non-null monitor service implies a core existed when it was fetched, so isDebug()
            // is called on a present core.
            if (getMonitorService() != null && getCore().isDebug()) {
                getMonitorService().logTagged("service_monitor", tag, log.toString(), false);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 实际打印service status log
     *
     * @param serviceName service 名字
     * @param status      模块的状态
     * @param value       模块上报的其他额外信息
     * @param extra       附加数据
     */
    private static void logServiceStatus(String serviceName, int status,
                                         JSONObject value, JSONObject extra) {
        // Writes into the caller's extra object; the fixed keys below overwrite any keys of the
        // same name already in it, but not ab_version.
        try {
            if (extra == null) {
                extra = new JSONObject();
            }
            extra.put("log_type", "service_monitor");
            extra.put("service", serviceName);
            extra.put("status", status);
            extra.put("network_type", getNetworkType());
            // With org.json, putting a null value removes the key, so records from reportService
            // carry no "value" entry.
            extra.put("value", value);
            extra.put("timestamp", System.currentTimeMillis());

            if (MonitorCore.getInstance() != null && !TextUtils.isEmpty(MonitorCore.getInstance().getSessionId())) {
                extra.put("session_id", MonitorCore.getInstance().getSessionId());
            }

            // Written when the service is enabled or the core is in debug; in the debug-only case
            // the third argument is false.
            if (getMonitorService() != null
                    && (isServiceEnabled(serviceName) || getCore().isDebug())) {
                getMonitorService().logData(
                        "service_monitor",
                        extra.toString(),
                        isServiceEnabled(serviceName));
            }
            // The listener is told even when the record was not written because the service was
            // disabled.
            if (listener != null) {
                listener.onLog("service", extra);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 在调用时，extend中追加AB版本号
     */
    private static JSONObject appendAbVersion(JSONObject extend) {
        // With no AB version set, the argument comes back unchanged, possibly null.
        if (TextUtils.isEmpty(abVersion)) {
            return extend;
        }

        // A null argument becomes a new object so the version can be attached; callers must
        // therefore use the returned reference.
        if (extend == null) {
            extend = new JSONObject();
        }

        // optString yields "" for a missing key, so an ab_version the caller already set is kept
        // and only an absent or empty one is filled in.
        if (extend != null && TextUtils.isEmpty(extend.optString("ab_version"))) {
            try {
                extend.put("ab_version", abVersion);
            } catch (Exception e) {
                //没有添加进去也不影响正常逻辑
            }
        }
        return extend;
    }

    /**
     * 当前log状态是否开启
     */
    public static boolean isLogEnabled(String log_name) {
        // Short-circuit order matters: an empty name or absent core yields false before the core
        // is touched.
        return !TextUtils.isEmpty(log_name)
                && getCore() != null
                && getCore().isLogEnabled(log_name);
    }

    /**
     * 当前 service 状态是否开启
     */
    public static boolean isServiceEnabled(String log_name) {
        return !TextUtils.isEmpty(log_name)
                && getCore() != null
                && getCore().isServiceEnabled(log_name);
    }

    /**
     * 当前 metric 状态是否开启
     */
    public static boolean isMetricEnabled(String log_name) {
        return !TextUtils.isEmpty(log_name)
                && getCore() != null
                && getCore().isMetricEnabled(log_name);
    }

    /**
     * Read fresh on every call, so a core created later is picked up by the next report without
     * any re-registration.
     */
    private static MonitorCore getCore() {
        return MonitorCore.getInstance();
    }

    private static MonitorLogManager getMonitorService() {
        if (getCore() != null) {
            return getCore().getLogManager();
        } else {
            return null;
        }
    }

    private static int getNetworkType() {
        if (getCore() != null) {
            return getCore().getNetworkType();
        } else {
            // 0 is the value recorded while no core exists.
            return 0;
        }
    }

    /**
     * 上报 counter 数据
     *
     * @param metricName 指标组名
     * @param count      指标值
     */
    @Deprecated
    public static void recordCounter(String metricName, String logEvent, float count) {
        // Synchronous; the record is written when the metric is enabled or in debug mode, and the
        // last argument carries the enable state only.
        try {
            if (getCore() == null) {
                MonitorEventQueue.getInstance().enqueue(new MonitorEventQueue.TimerEvent(metricName, logEvent, count, false, "counter"));
            } else if (getMonitorService() != null) {
                if (isMetricEnabled(metricName)
                        || getCore().isDebug()) {
                    getMonitorService().logCounter(metricName, "service_monitor", logEvent, count, isMetricEnabled(metricName));
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 上报 counter 数据，同时上报单个数值
     *
     * @param metricName 指标组名
     * @param count      指标值
     */
    @Deprecated
    public static void recordCounterSync(String metricName, String logEvent, float count) {
        try {
            if (getCore() == null) {
                // Queued with the flag true, recordCounter with false.
                MonitorEventQueue.getInstance().enqueue(new MonitorEventQueue.TimerEvent(metricName, logEvent, count, true, "counter"));
            } else if (getMonitorService() != null) {
                if (isMetricEnabled(metricName)) {
                    getMonitorService().logCounterSampled(metricName, "service_monitor", logEvent, count, true);
                }
                // Runs whenever a monitor service exists, but reportServiceValue writes only in
                // debug mode.
                reportServiceValue(metricName, "service_monitor", logEvent, count);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * valueData, after ab_version stamping, becomes the record body; customData goes under
     * extra_values and statusData under extra_status.
     */
    private static void logPerformance(String metricName, String category, JSONObject customData, JSONObject statusData, JSONObject valueData) {
        try {
            valueData = appendAbVersion(valueData);
            if (getCore() == null) {
                MonitorEventQueue.getInstance().enqueue(new MonitorEventQueue.PerformanceEvent(metricName, category, customData, statusData, valueData));
            } else {
                // The fields below are written into the valueData object itself.
                JSONObject log = valueData;
                if (log == null) {
                    log = new JSONObject();
                }
                log.put("service", metricName);
                log.put("log_type", "performance_monitor");
                log.put("timestamp", System.currentTimeMillis());

                if (MonitorCore.getInstance() != null && !TextUtils.isEmpty(MonitorCore.getInstance().getSessionId())) {
                    log.put("session_id", MonitorCore.getInstance().getSessionId());
                }

                log.put("extra_values", customData);

                JSONObject status = statusData;
                // Special case: metric "start" with the body key monitor-plugin equal to "from"
                // adds the core's start mode to the status object, creating one if needed.
                if (TextUtils.equals("start", metricName) && TextUtils.equals("from", log.optString("monitor-plugin"))) {
                    if (status == null) {
                        status = new JSONObject();
                    }
                    status.put("start_mode", getCore().getStartMode());
                }
                log.put("extra_status", status);

                if (getMonitorService() != null) {
                    // Example: metricName "launch" disabled as a service but category "perf"
                    // enabled as a metric still gives sampled = true.
                    boolean sampled = isServiceEnabled(metricName) || isMetricEnabled(category);
                    getMonitorService().logTagged("performance_monitor", metricName, log.toString(), sampled);
                }
                if (listener != null) {
                    // The listener receives the status object actually stored, which may be the
                    // one created above.
                    listener.onPerformance(metricName, category, customData, status, log);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * targetData, after ab_version stamping, becomes the record body; customData is stored under
     * "context".
     */
    private static void logUiAction(String action, String page, JSONObject customData, JSONObject targetData) {
        try {
            targetData = appendAbVersion(targetData);
            if (getCore() == null) {
                MonitorEventQueue.getInstance().enqueue(new MonitorEventQueue.UiActionEvent(action, page, customData, targetData));
            } else {
                JSONObject log = targetData;
                if (log == null) {
                    log = new JSONObject();
                }
                log.put("log_type", "ui_action");
                log.put("timestamp", System.currentTimeMillis());

                if (MonitorCore.getInstance() != null && !TextUtils.isEmpty(MonitorCore.getInstance().getSessionId())) {
                    log.put("session_id", MonitorCore.getInstance().getSessionId());
                }

                log.put("action", action);
                log.put("page", page);
                log.put("context", customData);

                // Unlike the service and common-log paths, this writes whenever a monitor service
                // exists; the switch for the "ui_action" log only sets the flag.
                if (getMonitorService() != null) {
                    boolean debug = isLogEnabled("ui_action");
                    getMonitorService().logData("ui_action", log.toString(), debug);
                }
                if (listener != null) {
                    listener.onLog("ui_action", log);
                }
            }
        } catch (Exception e) {
        }
    }

    private static void logCommonLog(String log_type, JSONObject data) {
        try {
            // When an AB version is set, a null data becomes a fresh object here and so is no
            // longer dropped below.
            data = appendAbVersion(data);
            if (getCore() == null) {
                MonitorEventQueue.getInstance().enqueue(new MonitorEventQueue.CommonLogEvent(log_type, data));
            } else if (data != null) {
                data.put("log_type", log_type);
                data.put("network_type", getNetworkType());
                data.put("timestamp", System.currentTimeMillis());

                if (MonitorCore.getInstance() != null && !TextUtils.isEmpty(MonitorCore.getInstance().getSessionId())) {
                    data.put("session_id", MonitorCore.getInstance().getSessionId());
                }

                if (getMonitorService() != null) {
                    String log_tag = "common_log";
                    // Only the "block_monitor" type gets its own tag; every other type is written
                    // under "common_log".
                    if (TextUtils.equals(log_type, "block_monitor")) {
                        log_tag = "block_monitor";
                    }
                    // Written when this log type is enabled or the core is in debug mode, and the
                    // flag passed is the enable state alone.
                    if (isLogEnabled(log_type) || getCore().isDebug()) {
                        getMonitorService().logTagged(log_tag, log_tag, data.toString(), isLogEnabled(log_type));
                    }
                }
                if (listener != null) {
                    // The listener always gets "common_log" as the type, not log_type itself.
                    listener.onLog("common_log", data);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Callbacks run on the AsyncExecutor thread for the posted reports and on the caller's thread
     * for recordTimerDirect; only the logging paths that reach a core call them. onLog receives
     * "service", "ui_action" or "common_log" as its type.
     */
    public interface MonitorListener {
        void onApiAll(long startTime, long duration, String url, String method, String errorMsg, int status, JSONObject data);

        void onApiError(long startTime, long duration, String url, String method, String errorMsg, int status, JSONObject data);

        void onTimer(String serviceName, String metricName, float duration);

        void onPerformance(String metricName, String category, JSONObject customData, JSONObject statusData, JSONObject valueData);

        void onLog(String logType, JSONObject data);
    }
}
