/*
 * Stand-in for the common utility SDK's network client known to callers as
 * com.bytedance.common.utility.h: a replaceable client (h.a(client) sets it, h.a() gives it) with
 * GET, form POST and body POST. The default client sends through the app's network layer
 * (basenetwork, over OkHttp) to the URL it is given, as the app's own client does. h.a_2 carries
 * per-request options.
 */
package com.bytedance.common.utility;

import android.util.Pair;

import com.ss.android.socialbase.basenetwork.b_2;
import com.ss.android.socialbase.basenetwork.c_2;
import com.ss.android.socialbase.basenetwork.model.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class h {

    /** Per-request options; a is set by callers that want the answer as a string. */
    public static class a_2 {
        public boolean a;
    }

    private static volatile h instance;

    public static void a(h client) {
        instance = client;
    }

    public static h a() {
        if (instance == null) {
            synchronized (h.class) {
                if (instance == null) {
                    instance = new h();
                }
            }
        }
        return instance;
    }

    /** Sends through the app's network layer (basenetwork), as the app's own clients do. */
    private static String send(b_2 request, boolean post) throws CommonHttpException {
        try {
            return post ? request.v() : request.u();
        } catch (HttpException e) {
            throw new CommonHttpException(e.getStatusCode(), e.getMessage());
        } catch (Exception e) {
            throw new CommonHttpException(0, e.getMessage());
        }
    }

    public String a(String url, Map<String, String> headers, a_2 option) throws Exception {
        if (url == null) {
            return null;
        }
        return send(c_2.a(url), false);
    }

    public String a(String url, List<Pair<String, String>> params, Map<String, String> headers, a_2 option) throws CommonHttpException {
        if (url == null) {
            return null;
        }
        Map<String, String> form = new HashMap<>();
        if (params != null) {
            for (Pair<String, String> pair : params) {
                form.put(pair.first, pair.second == null ? "" : pair.second);
            }
        }
        return send(c_2.a(url).c(form), true);
    }

    public String a(String url, byte[] data, Map<String, String> headers, a_2 option) throws CommonHttpException {
        if (url == null) {
            return null;
        }
        b_2 request = c_2.a(url).b(data == null ? new byte[0] : data);
        if (headers != null) {
            request.d(headers.get("Content-Encoding")).e(headers.get("Content-Type"));
        }
        return send(request, true);
    }
}
