/*
 * Contract for a bridge plugin: a d that also accepts a weak context reference and the bridge.
 */
package com.evsaria.android.web.config;

import android.content.Context;

import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.bytedance.ies.web.jsbridge.d;

import java.lang.ref.WeakReference;

public interface BridgePlugin extends d {
    void attach(WeakReference<Context> contextRef, JsBridgeManager bridge);
}
