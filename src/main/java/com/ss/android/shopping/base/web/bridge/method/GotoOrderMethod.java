/*
 * Opens the order list, passes along every parameter the page sent, then answers code 1. Without a
 * live context it answers 0.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;

import com.ss.android.shopping.base.open.OpenUtils;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Opens the orders page.
 */
public class GotoOrderMethod extends BaseBridgeMethod {

    @Override
    public void handle(JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        OpenUtils.openPage(context, "orderList", jsMessage.params);
        // Code 1 only says that openPage returned, not that a page appeared.
        responder.respond(jsMessage.callbackId, new ResponseJson(1));
    }
}
