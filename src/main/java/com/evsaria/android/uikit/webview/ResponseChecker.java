package com.evsaria.android.uikit.webview;

/**
 * A server answer is a success when its "message" is "success", as the app's other parsers read it.
 */
public final class ResponseChecker {

    private ResponseChecker() {
    }

    public static boolean isSuccess(org.json.JSONObject response) {
        return response != null && "success".equals(response.optString("message"));
    }
}
