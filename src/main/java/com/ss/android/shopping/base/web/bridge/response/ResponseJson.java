/*
 * JSON object used as a bridge response, carrying an integer "code" and, optionally, a string
 * "data"; failures while putting are logged instead of thrown.
 */
package com.ss.android.shopping.base.web.bridge.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.utils.log.DebugLog;

import org.json.JSONObject;

public class ResponseJson extends JSONObject {
    public static ChangeQuickRedirect redirect;

    public ResponseJson() {
    }

    /**
     * Replaces any code already present, since put overwrites an existing key.
     */
    public void setCode(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, redirect, false, 4080, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, redirect, false, 4080, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            put("code", code);
        } catch (Exception e) {
            DebugLog.logThrowable("ResponseJSON", e);
        }
    }

    public ResponseJson(int code) {
        try {
            put("code", code);
        } catch (Exception e) {
            DebugLog.logThrowable("ResponseJSON", e);
        }
    }

    public ResponseJson(int code, String message) {
        try {
            // If putting the code throws, "data" is skipped as well, because both puts share one
            // try.
            put("code", code);
            put("data", message);
        } catch (Exception e) {
            DebugLog.logThrowable("ResponseJSON", e);
        }
    }
}
