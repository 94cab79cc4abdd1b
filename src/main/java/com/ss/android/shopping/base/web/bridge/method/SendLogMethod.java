/*
 * Writes an event line to the debug log under the "WebLog" tag and answers 1. No context, or no
 * "event", answers 0.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;
import android.text.TextUtils;

import com.evsaria.android.utils.log.DebugLog;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Logs a page's event ("event", with its "params").
 */
public class SendLogMethod extends BaseBridgeMethod {

    @Override
    public void handle(JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        String event = jsMessage.params.optString("event");
        if (TextUtils.isEmpty(event)) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        // optJSONObject gives null when "params" is missing or isn't an object. So event "click"
        // with params {"id":1} logs click {"id":1}, and without params it logs click null.
        DebugLog.logInfo("WebLog", event + " " + jsMessage.params.optJSONObject("params"));
        responder.respond(jsMessage.callbackId, new ResponseJson(1));
    }
}
