/*
 * Stand-in for the common utility SDK's network client known to callers as
 * com.bytedance.common.utility.h: a replaceable client (h.a(client) sets it, h.a() gives it) with
 * GET, form POST and body POST. The default client hands on to OkHttp and sends the request to
 * the URL it is given. h.a_2 carries per-request options.
 */
package com.bytedance.common.utility;

import android.util.Pair;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class h {

    /** Per-request options; a is set by callers that want the answer as a string. */
    public static class a_2 {
        public boolean a;
    }

    private static volatile h instance;
    private static OkHttpClient okHttpClient;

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

    private static synchronized OkHttpClient client() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    private static String execute(Request.Builder builder, Map<String, String> headers) throws CommonHttpException {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        try (Response response = client().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new CommonHttpException(response.code(), response.message());
            }
            return response.body() == null ? null : response.body().string();
        } catch (java.io.IOException e) {
            throw new CommonHttpException(0, e.getMessage());
        }
    }

    public String a(String url, Map<String, String> headers, a_2 option) throws Exception {
        if (url == null) {
            return null;
        }
        return execute(new Request.Builder().url(url), headers);
    }

    public String a(String url, List<Pair<String, String>> params, Map<String, String> headers, a_2 option) throws CommonHttpException {
        if (url == null) {
            return null;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Pair<String, String> pair : params) {
                form.add(pair.first, pair.second == null ? "" : pair.second);
            }
        }
        return execute(new Request.Builder().url(url).post(form.build()), headers);
    }

    public String a(String url, byte[] data, Map<String, String> headers, a_2 option) throws CommonHttpException {
        if (url == null) {
            return null;
        }
        String contentType = headers == null ? null : headers.get("Content-Type");
        RequestBody body = RequestBody.create(contentType == null ? null : MediaType.parse(contentType), data == null ? new byte[0] : data);
        return execute(new Request.Builder().url(url).post(body), headers);
    }
}
