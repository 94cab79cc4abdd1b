/*
 * Stand-in for the event-log SDK's network helper (com.ss.android.common.applog.t): the common
 * request parameters (ids, the signed-in user's id, app id, channel, version, and what the
 * extra-parameter source gives),
 * put into a map or appended to a url, and the error code of a failed request.
 */
package com.ss.android.common.applog;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class t {

    /** Gives extra common parameters (the fingerprint). */
    public interface b {
        HashMap<String, String> a();
    }

    private static volatile b extraParams;

    private t() {
    }

    public static void a(b source) {
        extraParams = source;
    }

    /** Puts the common parameters into the map. */
    public static void a(Map<String, String> params, boolean encrypt) {
        putIfSet(params, "device_id", AppLog.m());
        putIfSet(params, "iid", AppLog.h());
        putIfSet(params, "openudid", AppLog.l());
        // the signed-in user that the app handed over (AppLog.a(uid)); none while signed out
        putIfSet(params, "user_id", AppLog.userId() > 0 ? AppLog.k() : null);
        putIfSet(params, "aid", String.valueOf(AppLog.appId()));
        putIfSet(params, "channel", AppLog.channel());
        putIfSet(params, "device_platform", "android");
        com.ss.android.common.a_2 info = AppLog.appInfo();
        if (info != null) {
            putIfSet(params, "app_name", info.b());
            putIfSet(params, "version_name", info.c());
            putIfSet(params, "version_code", String.valueOf(info.f()));
            putIfSet(params, "update_version_code", String.valueOf(info.h()));
        }
        b source = extraParams;
        if (source != null) {
            HashMap<String, String> extra = source.a();
            if (extra != null) {
                params.putAll(extra);
            }
        }
    }

    /** The url with the common parameters that it doesn't hold yet appended. */
    public static String a(String url, boolean encrypt) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> params = new LinkedHashMap<>();
        a(params, encrypt);
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (uri.getQueryParameter(entry.getKey()) == null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The error code of a failed request: 2 time-out, 3 unknown host, 1 other I/O, 0 otherwise. */
    public static int a(Throwable error, String[] hostArray) {
        if (error instanceof SocketTimeoutException) {
            return 2;
        }
        if (error instanceof UnknownHostException) {
            return 3;
        }
        if (error instanceof IOException) {
            return 1;
        }
        return 0;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value) && !params.containsKey(key)) {
            params.put(key, value);
        }
    }
}
