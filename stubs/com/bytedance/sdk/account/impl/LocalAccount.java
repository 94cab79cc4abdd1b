/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.a.a.a_2;
import com.bytedance.sdk.account.a.a.c;
import com.bytedance.sdk.account.a.a.d;
import com.bytedance.sdk.account.a.e;
import com.bytedance.sdk.account.a.g;
import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.call.ApiResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginQuery;
import com.bytedance.sdk.account.mobile.query.SendCodeQuery;
import com.bytedance.sdk.account.mobile.task.callback.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.task.callback.SendCodeCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * The sign-in service, answering from its input: an 11-digit phone gets a code sent; a phone with
 * a code of 4 to 6 digits signs in as the user of that phone (its id is the phone number, its
 * session key a digest of phone and code); anything else is a wrong code (1202). Answers come on
 * the main looper.
 */
public class LocalAccount implements AccountApi, e, g {
    public static final int ERROR_WRONG_CODE = 1202;
    public static final int ERROR_SEND_CODE = 1205;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static boolean isPhone(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The user of an id, as the user center's parser reads it. */
    static JSONObject user(String userId, String name, String sessionKey, String mobile) {
        JSONObject user = new JSONObject();
        try {
            user.put("user_id", userId);
            user.put("name", name);
            user.put("screen_name", name);
            user.put("avatar_url", "res:///" + android.R.drawable.sym_def_app_icon);
            user.put("session_key", sessionKey);
            if (mobile != null) {
                user.put("mobile", mobile);
            }
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        return user;
    }

    @Override
    public void sendCode(String mobile, String ticket, int scene, final SendCodeCallback callback) {
        final SendCodeQuery query = new SendCodeQuery();
        query.mobile = mobile;
        final boolean ok = isPhone(mobile);
        final ApiResponse<SendCodeQuery> response = new ApiResponse<>(ok, ok ? 0 : ERROR_SEND_CODE, query);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response, response.b);
                }
            }
        });
    }

    @Override
    public void quickLogin(String mobile, String code, String ticket, final QuickLoginCallback callback) {
        final QuickLoginQuery query = new QuickLoginQuery();
        query.mobile = mobile;
        final boolean ok = isPhone(mobile) && code != null && code.matches("\\d{4,6}");
        if (ok) {
            query.sessionKey = digest(mobile + ":" + code);
            String name = mobile.substring(0, 3) + "****" + mobile.substring(7);
            query.userInfo = new QuickLoginQuery.UserInfo(user(mobile, name, query.sessionKey, mobile));
        }
        final ApiResponse<QuickLoginQuery> response = new ApiResponse<>(ok, ok ? 0 : ERROR_WRONG_CODE, query);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response, response.b);
                }
            }
        });
    }

    /** Logout: always succeeds, leaving no session key. */
    @Override
    public void a(final a_2<c> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.a(new c(true, 0, null));
                }
            }
        });
    }

    /** Captcha refresh: no captcha is asked for. */
    @Override
    public void a(int scene, final com.bytedance.sdk.account.d.b.a.b callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.b(new d<>(true, 0, new com.bytedance.sdk.account.d.a.d()));
                }
            }
        });
    }

    /** Third-party login: a non-empty auth code signs in as the user of that code on that platform. */
    @Override
    public void a(String appId, String platform, String authCode, long expiresIn, Map<String, String> extra,
                  final a_2<com.bytedance.sdk.account.a.a.e> callback) {
        final com.bytedance.sdk.account.a.a.e response;
        if (authCode != null && authCode.length() > 0) {
            String key = digest(platform + ":" + authCode);
            String userId = String.valueOf(Long.parseLong(key.substring(0, 12), 16));
            response = new com.bytedance.sdk.account.a.a.e(true, 0, user(userId, platform + "_" + userId, key, null));
        } else {
            response = new com.bytedance.sdk.account.a.a.e(false, ERROR_WRONG_CODE, null);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.a(response);
                }
            }
        });
    }
}
