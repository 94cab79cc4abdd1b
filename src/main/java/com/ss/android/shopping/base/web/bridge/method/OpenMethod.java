/*
 * Opens the in-app page named by the "page" parameter, passes the full parameter object along, and
 * answers 1. A missing context or an empty page name answers 0.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.shopping.base.open.OpenUtils;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Opens an app page that the page names ("page", with the other parameters for it).
 */
public class OpenMethod extends BaseBridgeMethod {

    @Override
    public void handle(JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        String page = jsMessage.params.optString("page");
        if (TextUtils.isEmpty(page)) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        // params still holds "page" itself, so openPage receives the name twice: once as the
        // argument and once inside the object.
        OpenUtils.openPage(context, page, jsMessage.params);
        responder.respond(jsMessage.callbackId, new ResponseJson(1));
    }
}
