/*
 * Requests settings from the server on its own thread and reports the outcome to the handler it
 * was given. A message with what 0 carries a SettingsResult holding the "default" and "app"
 * objects; a message with what 1 carries a failure code in arg1. Code 1 means NetworkUtils.b
 * returned false, code 2 a non-success reply, and code 3 an exception. The URL comes from the
 * static baseUrl, which SettingServiceImpl.init sets.
 */
package com.ss.android.socialbase.module.settings.impl;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.util.thread.ApiThread;
import com.ss.android.socialbase.basenetwork.c_2;
import com.ss.android.socialbase.basenetwork.utils.NetworkUtils;
import com.ss.android.socialbase.module.settings.SettingServiceImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFetchThread extends ApiThread {
    /**
     * Must be set before a thread is constructed; the constructor reads it once.
     */
    public static String baseUrl = "";
    private final Context context;
    private final Handler handler;
    /**
     * Static and rebuilt by every constructor from the current baseUrl.
     */
    private static String apiUrl;

    public static class SettingsResult {
        public JSONObject defaultSettings;
        public JSONObject appSettings;
    }

    public SettingsFetchThread(Context context, Handler handler) {
        super(null, Priority.NORMAL);
        this.context = context;
        this.handler = handler;
        apiUrl = baseUrl + "service/settings/v2/";
    }

    @Override
    public void run() {
        int failed = 0;
        // When NetworkUtils.b returns false, the run fails with code 1 and sends no request.
        if (!NetworkUtils.b(context)) {
            Message message = handler.obtainMessage(1);
            message.arg1 = 1;
            handler.sendMessage(message);
            return;
        }
        try {
            final Map<String, String> params = new HashMap<>();
            params.put("app", "1");
            params.put("default", "1");
            // The city parameter is added only when a provider is set and returns a non-null
            // address.
            if (SettingServiceImpl.getLocationProvider() != null) {
                Address address = SettingServiceImpl.getLocationProvider().getAddress();
                if (address != null)
                    params.put("city", address.getLocality());
            }
            // The response text comes from c_2 called with apiUrl and the parameters.
            String response = c_2.a(apiUrl).c(params).u();
            if (StringUtils.isEmpty(response)) {
                failed = 2;
            }
            // 空响应在这里解析失败，按异常处理
            JSONObject json = new JSONObject(response);
            // A reply counts as success only when its "message" field equals "success".
            if (!isSuccess(json))
                failed = 2;

            if (failed == 0) {
                // A reply without a "data" object makes the next line throw, which the catch turns
                // into code 3.
                JSONObject jsonData = json.optJSONObject("data");
                SettingsResult settingsResult = new SettingsResult();
                // Either part may be null when absent; SettingsUpdater checks both.
                settingsResult.defaultSettings = jsonData.optJSONObject("default");
                settingsResult.appSettings = jsonData.optJSONObject("app");
                Message message = handler.obtainMessage(0);
                message.obj = settingsResult;
                handler.sendMessage(message);
            }
        } catch (Throwable e) {
            // Any Throwable, including an unparsable body, is reported as code 3.
            failed = 3;
        }
        // A run therefore ends with either a success message or one failure message carrying its
        // code.
        if (failed != 0) {
            Message message = handler.obtainMessage(1);
            message.arg1 = failed;
            handler.sendMessage(message);
        }
    }

    public static boolean isSuccess(JSONObject response) throws JSONException {
        return response != null && "success".equals(response.optString("message"));
    }

}
