package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;

import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Hands the page the photo that takePhoto took (code 1 and its path), or code 0 when there is none.
 */
public class ConfirmUploadPhotoMethod extends BaseBridgeMethod {

    @Override
    public void handle(final JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        responder.respond(jsMessage.callbackId, new ResponseJson(TakePhotoMethod.lastPhotoPath != null ? 1 : 0, TakePhotoMethod.lastPhotoPath));
        TakePhotoMethod.lastPhotoPath = null;
    }
}
