/*
 * Closes the page's screen. With no live context the page gets code 0; otherwise it gets code 1
 * first, and then the Activity is finished.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Closes the page's screen.
 */
public class CloseMethod extends BaseBridgeMethod {

    @Override
    public void handle(JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        // The context is held weakly, so it can be gone once the screen is destroyed. Every method
        // in this package checks it first and answers 0 when it is gone.
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        responder.respond(jsMessage.callbackId, new ResponseJson(1));
        // A context that isn't an Activity still yields code 1, but nothing closes.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
