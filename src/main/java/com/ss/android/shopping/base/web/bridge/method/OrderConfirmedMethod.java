/*
 * Ends the order screen after the page confirms. It answers 1, then hands the Activity's caller
 * the page's parameters as a JSON string under the "result" extra, with RESULT_OK, and finishes.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * The page confirmed the order: its screen closes with the order's data as the result.
 */
public class OrderConfirmedMethod extends BaseBridgeMethod {

    @Override
    public void handle(final JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        // The answer goes out before finish. A context that isn't an Activity still gets 1, but no
        // result is set and nothing closes.
        responder.respond(jsMessage.callbackId, new ResponseJson(1));
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent data = new Intent();
            data.putExtra("result", jsMessage.params.toString());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
