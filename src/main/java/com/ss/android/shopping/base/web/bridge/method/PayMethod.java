package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;

import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Pays for an order from a page. The page gets code 0 (not paid).
 */
public class PayMethod extends BaseBridgeMethod {

    @Override
    public void handle(JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        // No payment is made from a page here: the answer is always unpaid.
        responder.respond(jsMessage.callbackId, new ResponseJson(0));
    }
}
