/*
 * Writes the page's whole parameter object as a string to the debug log under the "WebMonitor"
 * tag, then answers 1. Without a live context nothing is logged and it answers 0.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;

import com.evsaria.android.utils.log.DebugLog;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Logs a page's monitor record.
 */
public class MonitorMethod extends BaseBridgeMethod {

    @Override
    public void handle(JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        // Nothing in params is checked: an empty object logs "{}" and still answers 1.
        DebugLog.logInfo("WebMonitor", jsMessage.params.toString());
        responder.respond(jsMessage.callbackId, new ResponseJson(1));
    }
}
