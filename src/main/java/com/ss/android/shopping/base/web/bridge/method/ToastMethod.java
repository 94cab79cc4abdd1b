/*
 * Shows the page's "text" as a toast and answers 1, or 0 if the text is empty. Only a missing
 * context skips the toast.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;
import android.text.TextUtils;

import com.evsaria.android.uikit.toast.ToastUtils;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Shows the page's "text" as a toast.
 */
public class ToastMethod extends BaseBridgeMethod {

    @Override
    public void handle(JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        String text = jsMessage.params.optString("text");
        // The toast is shown even for empty text; emptiness only changes the code sent back.
        ToastUtils.showToastText(context, text);
        responder.respond(jsMessage.callbackId, new ResponseJson(TextUtils.isEmpty(text) ? 0 : 1));
    }
}
