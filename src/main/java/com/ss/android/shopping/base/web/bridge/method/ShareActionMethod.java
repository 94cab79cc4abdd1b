/*
 * Builds a plain-text ACTION_SEND intent and opens the system chooser. The data comes from the
 * page's parameters, or from the stored repost info when the call has none. The page gets 1 once
 * the chooser is started, and 0 when there is no context or no url.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ies.web.jsbridge.JsMessage;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Shares a link from the page (its "title", "desc" and "url", or the repost info the page gave before) through the system share sheet.
 */
public class ShareActionMethod extends BaseBridgeMethod {

    @Override
    public void handle(final JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        if (context == null) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        // Any non-empty params object takes precedence, even one without a url; only an empty one
        // falls back to RepostInfoMethod.repostInfo.
        JSONObject info = jsMessage.params.length() > 0 ? jsMessage.params : RepostInfoMethod.repostInfo;
        String url = info != null ? info.optString("url") : null;
        if (TextUtils.isEmpty(url)) {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, info.optString("title"));
        // The shared text is the desc, a space, then the url; with an empty desc it is the url
        // alone.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(info.optString("desc")) ? url : info.optString("desc") + " " + url);
        Intent chooser = Intent.createChooser(intent, info.optString("title"));
        // Starting an activity from a context that isn't an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        responder.respond(jsMessage.callbackId, new ResponseJson(1));
    }
}
