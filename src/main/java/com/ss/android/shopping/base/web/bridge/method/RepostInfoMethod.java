/*
 * Stores the page's share data in a static field and answers 1. ShareActionMethod falls back to
 * this data when it is called without parameters.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;

import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Keeps the page's repost (share) info: title, text, image and link.
 */
public class RepostInfoMethod extends BaseBridgeMethod {

    /**
     * Shared by every instance and page, and each call replaces it, so the last page to report
     * wins. It keeps the params object itself, not a copy.
     */
    static JSONObject repostInfo;

    @Override
    public void handle(final JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        repostInfo = jsMessage.params;
        responder.respond(jsMessage.callbackId, new ResponseJson(1));
    }
}
