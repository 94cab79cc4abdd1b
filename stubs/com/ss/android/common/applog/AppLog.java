/*
 * Stand-in for the event-log SDK's AppLog (com.ss.android.common.applog), which no registry
 * serves. It keeps the app's settings (hosts, app id, channel, user and session), the ids that
 * device register gives (see com.ss.android.deviceregister.d) and the common request parameters,
 * tells the listeners when the ids are ready, and posts the events to the log url it was given.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.deviceregister.d;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class AppLog {

    /** Told once the device id is ready (a()), of the log config (a(JSONObject)) and of the start result (a(boolean)). */
    public interface e {
        void a();

        void a(JSONObject params);

        void a(boolean appLogInitResult);
    }

    /** Told of install id changes. */
    public interface j {
        void a(long previousInstallId);

        void a(long uniqueId, String newInstallId, JSONObject config);

        void b(long uniqueId, String newInstallId, JSONObject config);
    }

    private static final Set<e> readyListeners = new CopyOnWriteArraySet<>();
    private static final Set<j> installListeners = new CopyOnWriteArraySet<>();

    private static volatile String logHost;
    private static volatile String monitorHost;
    private static volatile String apiHost;
    private static volatile com.ss.android.common.a_2 appInfo;
    private static volatile String channel;
    private static volatile int appId;
    private static volatile String eventKey;
    private static volatile long userId;
    private static volatile String sessionKey;
    private static volatile aa urls;
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "applog");
            thread.setDaemon(true);
            return thread;
        }
    });

    private AppLog() {
    }

    public static void a(String host) {
        logHost = host;
    }

    public static void b(String host) {
        monitorHost = host;
    }

    public static void c(String host) {
        apiHost = host;
    }

    public static void a(com.ss.android.common.a_2 info) {
        appInfo = info;
    }

    public static void f(String appChannel) {
        channel = appChannel;
    }

    public static void b(int aid) {
        appId = aid;
    }

    public static void g(String key) {
        eventKey = key;
    }

    public static void a(long uid) {
        userId = uid;
    }

    public static void d(String session) {
        sessionKey = session;
    }

    public static void a(final e listener) {
        readyListeners.add(listener);
        if (d.b() != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.a(true);
                    listener.a();
                }
            });
        }
    }

    public static void a(j listener) {
        installListeners.add(listener);
    }

    /** Starts the log for this process: device register runs, and the listeners hear of the ids. */
    public static void a(Context context) {
        d.a(context);
    }

    public static void a(Context context, boolean mainProcess, aa logUrls) {
        urls = logUrls;
        a(context);
    }

    /** An activity came to the front. */
    public static void d(Context context) {
        a(context);
    }

    /** Called by device register when the ids are known. */
    public static void onIdsReady(String deviceId, String installId) {
        long iid = parseLong(installId);
        for (j listener : installListeners) {
            listener.b(iid, installId, null);
        }
        for (e listener : readyListeners) {
            listener.a(true);
            listener.a();
        }
    }

    /** The server device id, or null before device register. */
    public static String m() {
        return d.b();
    }

    /** The install id, or null before device register. */
    public static String h() {
        return d.c();
    }

    /** The client id: the device's own id. */
    public static String l() {
        return d.d();
    }

    /** The user id as text. */
    public static String k() {
        return String.valueOf(userId);
    }

    public static long j() {
        return appId;
    }

    public static String i() {
        return sessionKey;
    }

    /** A device id is bad when it is empty or not a positive number. */
    public static boolean e(String deviceId) {
        return parseLong(deviceId) <= 0;
    }

    /** The common parameters of the log header. */
    public static JSONObject y() {
        JSONObject header = new JSONObject();
        try {
            header.put("aid", appId);
            header.put("device_id", m());
            header.put("install_id", h());
            header.put("channel", channel);
            header.put("openudid", l());
            if (appInfo != null) {
                header.put("app_name", appInfo.b());
                header.put("version_code", appInfo.f());
            }
        } catch (Exception ignored) {
        }
        return header;
    }

    /** Puts the open udid into the map. */
    public static void a(Map<String, String> params) {
        String openUdid = l();
        if (openUdid != null) {
            params.put("openudid", openUdid);
        }
    }

    /** The url with the common parameters appended. */
    public static String a(String url, boolean encrypt) {
        return t.a(url, encrypt);
    }

    /**
     * An event with its parameters: once the log urls are known (a(context, mainProcess, urls)),
     * it is posted as {"header": ..., "event_v3": [{"event", "params", "local_time_ms"}]} to the
     * log url through the registered network client (com.bytedance.common.utility.h), off the
     * caller's thread; before that, and when sending fails, it is dropped.
     */
    public static void a(Context context, String event, JSONObject params) {
        final aa logUrls = urls;
        if (logUrls == null || logUrls.logUrl == null) {
            return;
        }
        final JSONObject body = new JSONObject();
        try {
            JSONObject record = new JSONObject()
                    .put("event", event)
                    .put("params", params == null ? new JSONObject() : params)
                    .put("local_time_ms", System.currentTimeMillis());
            body.put("header", y()).put("event_v3", new JSONArray().put(record));
        } catch (Exception e) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                try {
                    com.bytedance.common.utility.h.a().a(logUrls.logUrl, body.toString().getBytes("UTF-8"), headers, null);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /** Asks for the device id again. */
    public static void r() {
    }

    /** The app quits: the session ends. */
    public static void s() {
    }

    static com.ss.android.common.a_2 appInfo() {
        return appInfo;
    }

    public static String channel() {
        return channel;
    }

    static int appId() {
        return appId;
    }

    static long userId() {
        return userId;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
