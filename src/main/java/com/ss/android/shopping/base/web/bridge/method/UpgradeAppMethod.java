/*
 * Shows the update module's update screen when an update is available and the context is an
 * Activity, then answers 1. Every other case, including no context or no module, answers 0.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.evsaria.android.pi.update.service.UpdateModule;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Shows the update screen when a new version is there (code 1), else code 0.
 */
public class UpgradeAppMethod extends BaseBridgeMethod {

    @Override
    public void handle(final JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        UpdateModule updateModule = ServiceFactory.create(UpdateModule.class);
        // The conditions are checked in order, so isUpdateAvailable is only called on a non-null
        // module, and the Activity cast below can't fail.
        if (updateModule == null || !updateModule.isUpdateAvailable() || !(context instanceof Activity)) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        updateModule.showUpdateActivity((Activity) context);
        responder.respond(jsMessage.callbackId, new ResponseJson(1));
    }
}
