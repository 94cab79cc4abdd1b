/*
 * Makes sure the user is logged in before answering. A live login answers 1 at once; otherwise the
 * user-center login flow starts and the answer is sent later from its callback. No context, or no
 * service, answers 0 immediately.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.ss.android.huimai.mi.usercenter.UserCenterCallback;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Asks the user to log in; the page gets code 1 once logged in, else 0.
 */
public class LoginMethod extends BaseBridgeMethod {

    @Override
    public void handle(final JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        final UserCenterService userCenterService = ServiceFactory.create(UserCenterService.class);
        if (userCenterService == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        // When the user is already logged in, no login screen is shown.
        if (userCenterService.isLoggedIn()) {
            responder.respond(jsMessage.callbackId, new ResponseJson(1));
            return;
        }
        userCenterService.login(context, new UserCenterCallback() {
            @Override
            public void onLoginSuccess() {
                responder.respond(jsMessage.callbackId, new ResponseJson(1));
            }

            // Logout and refresh both end the wait with 0, so only onLoginSuccess yields 1.
            @Override
            public void onLogout() {
                responder.respond(jsMessage.callbackId, new ResponseJson(0));
            }

            @Override
            public void onRefresh() {
                responder.respond(jsMessage.callbackId, new ResponseJson(0));
            }
        });
    }
}
