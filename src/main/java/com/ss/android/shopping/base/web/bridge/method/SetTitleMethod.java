/*
 * Bridge method that reads "title" and "ptrEnable" from the message params and, when the attached
 * context is a TitleBarHost, hands it a provider returning those two values.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;

import com.bytedance.ies.web.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.web.bridge.host.TitleBarHost;

import org.json.JSONObject;

/**
 * 更新标题
 */
public class SetTitleMethod extends BaseBridgeMethod {
    public static ChangeQuickRedirect redirect;

    @Override
    public void handle(JsMessage msg, JSONObject arguments) throws Exception {
        if (PatchProxy.isSupport(new Object[]{msg, arguments}, this, redirect, false, 4069, new Class[]{JsMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg, arguments}, this, redirect, false, 4069, new Class[]{JsMessage.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // The base handling runs first, before any params are read.
        super.handle(msg, arguments);
        if (msg != null && msg.params != null) {
            // optString yields "" for a missing title, and ptrEnable defaults to false when
            // absent; the provider returns these captured values, so changing them needs another
            // provider.
            final String title = msg.params.optString("title");
            final boolean ptrEnable = msg.params.optBoolean("ptrEnable", false);
            Context context = contextRef.get();
            // Contexts that were collected or do not implement TitleBarHost are ignored without
            // any reply; the instanceof test alone would already reject null.
            if (context != null && context instanceof  TitleBarHost) {
                 ((TitleBarHost)context).setTitleProvider(new TitleBarHost.TitleProvider() {
                    @Override
                    public String getTitle() {
                        return title;
                    }

                    @Override
                    public boolean isPtrEnabled() {
                        return ptrEnable;
                    }
                });
            }
        }
    }


}
