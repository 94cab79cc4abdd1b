/*
 * Passes the web page's data back to the Activity that started the host Activity. handle first
 * runs the base class handling. Then, if the weak context still resolves to an Activity, it sets
 * RESULT_OK with an Intent that holds the message data as a JSON string under "result" and copies
 * the launching intent's "source" extra.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ies.web.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class SetResultMethod extends BaseBridgeMethod {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isAvailable() {
        // Returns true unconditionally; no condition is checked.
        return true;
    }

    @Override
    public void handle(JsMessage jsMessage, JSONObject extData) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsMessage, extData}, this, changeQuickRedirect, false, 4055, new Class[]{JsMessage.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsMessage, extData}, this, changeQuickRedirect, false, 4055, new Class[]{JsMessage.class, JSONObject.class}, void.class);
            return;
        }
        super.handle(jsMessage, extData);
        // If the context is gone or is not an Activity, no result is set and no error is reported.
        if (weakContext != null) {
            Context context = weakContext.get();
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                // Stays null when the Activity has no intent or the intent has no "source" extra,
                // and the null is then put into the result as it is.
                String source = null;
                Intent intent = activity.getIntent();
                if (intent != null) {
                    source = intent.getStringExtra("source");
                }
                Intent data = new Intent();
                // The whole changedData object is serialised, so the receiver must parse the JSON
                // string.
                data.putExtra("result", jsMessage.changedData.toString());
                data.putExtra("source", source);
                // This only records the result; the Activity is not finished here, so the caller
                // receives it only when the Activity closes some other way.
                activity.setResult(Activity.RESULT_OK, data);
            }
        }
    }
}
