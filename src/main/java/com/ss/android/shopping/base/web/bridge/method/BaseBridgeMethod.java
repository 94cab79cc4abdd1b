package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;

import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.evsaria.android.web.config.BridgePlugin;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Base of the bridge methods that BridgeMethodRegistrar registers: BridgePluginRegistry makes one per
 * page and attaches it to the page's context and bridge. Subclasses answer through responder.
 */
public abstract class BaseBridgeMethod implements BridgePlugin {

    protected WeakReference<Context> weakContext;
    protected WeakReference<Context> contextRef;
    protected JsBridgeManager responder;

    @Override
    public void attach(WeakReference<Context> contextRef, JsBridgeManager bridge) {
        init(contextRef, bridge);
    }

    public void init(WeakReference<Context> context, JsBridgeManager bridge) {
        this.weakContext = context;
        this.contextRef = context;
        this.responder = bridge;
    }

    @Override
    public void handle(JsMessage jsMessage, JSONObject result) throws Exception {
    }

    /**
     * Whether the method may be called now.
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * Answers the page's call with the given result.
     */
    protected void sendResponse(String callbackId, JSONObject response) {
        if (responder != null) {
            responder.respond(callbackId, response);
        }
    }

    /**
     * Whether the method answers later, through responder, rather than while it is handled.
     */
    public boolean isAsync() {
        return false;
    }
}
