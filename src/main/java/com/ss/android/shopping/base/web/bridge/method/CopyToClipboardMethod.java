/*
 * Copies the page's "content" string to the system clipboard, shows a success toast and answers
 * code 1. A missing context or empty content answers 0 and changes nothing.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.evsaria.android.uikit.toast.ToastUtils;
import com.ss.android.shopping.base.R;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Copies the page's "content" to the clipboard.
 */
public class CopyToClipboardMethod extends BaseBridgeMethod {

    @Override
    public void handle(JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        // optString gives "" for a missing key, so absent content and empty content both fail the
        // check below.
        String content = jsMessage.params.optString("content");
        if (TextUtils.isEmpty(content)) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text with no label, and it replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
        ToastUtils.showToast(context, R.string.toast_copy_success);
        responder.respond(jsMessage.callbackId, new ResponseJson(1));
    }
}
