/*
 * Registers the page's handler for an app event with the shared dispatcher. It answers the call at
 * once, with 0 when the context is gone or the message names no event, and with 1 once the handler
 * is registered.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.shopping.base.web.WebEventDispatcher;
import com.ss.android.shopping.base.web.bridge.event.EventHandler;
import com.ss.android.shopping.base.web.bridge.event.impl.EventHandlerImpl;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Registers the page for an app event ("name": visible, login, logout, share_result, scrollToTop); the event then comes to the page with code 1 or 0.
 */
public class AddEventListenerMethod extends BaseBridgeMethod {

    @Override
    public void handle(final JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        // init runs before getName is checked; an empty name answers 0 and registers nothing.
        EventHandler handler = new EventHandlerImpl();
        handler.init(weakContext, responder, jsMessage);
        if (TextUtils.isEmpty(handler.getName())) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        // The dispatcher keeps the responder with the handler, so later events reach the page
        // through this same bridge.
        WebEventDispatcher.getInstance().register(responder, handler);
        responder.respond(jsMessage.callbackId, new ResponseJson(1));
    }
}
