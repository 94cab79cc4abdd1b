/*
 * Answers the page's call with code 1 and flat app and system fields read from the package
 * manager, the build info and the app config. When the page's context has already been released,
 * it answers with code 0 and nothing more.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.evsaria.android.uikit.base.AppConfig;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Tells the page about the app: its name, package, version and channel, and the system.
 */
public class AppInfoMethod extends BaseBridgeMethod {

    @Override
    public void handle(JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        // Flag 0 asks only for the basic package info; a NameNotFoundException is not caught here
        // and leaves handle through its throws clause.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        ResponseJson response = new ResponseJson(1);
        response.put("appName", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        response.put("packageName", context.getPackageName());
        response.put("versionName", packageInfo.versionName);
        response.put("versionCode", packageInfo.versionCode);
        response.put("os", "android");
        response.put("osVersion", Build.VERSION.RELEASE);
        response.put("channel", AppConfig.getChannel());
        responder.respond(jsMessage.callbackId, response);
    }
}
