/*
 * Logs the user out through the user-center service and answers 1. No context, no service, or
 * nobody logged in answers 0 and logs nothing out.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Logs the user out.
 */
public class LogoutMethod extends BaseBridgeMethod {

    @Override
    public void handle(JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        UserCenterService userCenterService = ServiceFactory.create(UserCenterService.class);
        if (userCenterService == null || !userCenterService.isLoggedIn()) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        // No callback is passed, so the answer of 1 is sent as soon as logout is called, not when
        // logout completes.
        userCenterService.logout(context, null);
        responder.respond(jsMessage.callbackId, new ResponseJson(1));
    }
}
