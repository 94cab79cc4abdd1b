/*
 * Sends the skin configuration request and hands the body, parsed as raw JSON, to the caller's
 * callback.
 */
package com.evsaria.android.shell.skin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.RequestCallback;

import org.json.JSONObject;

public class SkinConfigRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void requestSkinConfig(RequestCallback<JSONObject> callback) {
        // When PatchProxy reports a replacement for this static method, the call is forwarded to
        // it and no request is sent from here.
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, 4591, new Class[]{RequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, 4591, new Class[]{RequestCallback.class}, Void.TYPE);
            return;
        }

        // SkinConfigParser passes the body through untouched, so the callback's response carries
        // the JSONObject exactly as received.
        ApiFactory.newJsonRequest("/home/skinConfig")
                .execute(
                        new SkinConfigParser(),
                        callback
                );
    }

}
