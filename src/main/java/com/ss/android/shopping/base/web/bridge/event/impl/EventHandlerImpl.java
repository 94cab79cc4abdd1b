/*
 * Base web event that keeps the context, bridge and request from init, reads the event name from
 * the request's "name" parameter and caches it, and sends a success flag back to the page as a
 * JSON event under that name. init must run before sendResult, because the bridge is only captured
 * there, and it is held through a weak reference. Each method first asks PatchProxy whether a
 * redirect is installed through the static redirect field; if so, the dispatched call replaces the
 * body.
 */
package com.ss.android.shopping.base.web.bridge.event.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.web.bridge.event.EventHandler;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import java.lang.ref.WeakReference;

public class EventHandlerImpl implements EventHandler{
    public static ChangeQuickRedirect redirect;

    @Override
    public void init(WeakReference<Context> contextRef, JsBridgeManager bridge, JsMessage request) {
        if (PatchProxy.isSupport(new Object[]{contextRef, bridge, request}, this, redirect, false, 4077, new Class[]{WeakReference.class, JsBridgeManager.class, JsMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contextRef, bridge, request}, this, redirect, false, 4077, new Class[]{WeakReference.class, JsBridgeManager.class, JsMessage.class}, Void.TYPE);
            return;
        }
        this.contextRef = contextRef;
        // The bridge is wrapped weakly here, while the context arrives already wrapped by the
        // caller.
        bridgeRef = new WeakReference<>(bridge);
        this.request = request;

        // Calling getName here fills cachedName from the request straight away.
        getName();
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4078, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4078, new Class[0], String.class);
        }
        // Only a non-empty cached name short-circuits, so an empty name from a request without
        // "name" is looked up again on each call.
        if (!TextUtils.isEmpty(cachedName)) {
            return cachedName;
        }
        if (request == null) {
            return "";
        }
        // When params are null, cachedName stays null and null is returned, unlike the "" returned
        // when there is no request.
        if (request.params != null) {
            cachedName = request.params.optString("name");
        }
        return cachedName;
    }

    @Override
    public void sendResult(boolean result) {
        if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, redirect, false, 4079, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, redirect, false, 4079, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (request != null) {
            JsBridgeManager bridge = bridgeRef.get();
            if (bridge != null) {
                // The flag becomes code 1 for true and 0 for false; nothing is sent if there is no
                // request or the bridge has been collected.
                bridge.sendJsEvent(getName(), new ResponseJson(result ? 1 : 0));
            }
        }
    }

    private WeakReference<Context> contextRef;
    private WeakReference<JsBridgeManager> bridgeRef;
    private JsMessage request;
    private String cachedName;

}
