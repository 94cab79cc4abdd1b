/*
 * Contract for a named web event: init stores the page context, bridge and request, getName
 * identifies the event, and sendResult reports success back to the page.
 */
package com.ss.android.shopping.base.web.bridge.event;

import android.content.Context;

import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.bytedance.ies.web.jsbridge.JsMessage;

import java.lang.ref.WeakReference;

public interface EventHandler {

    /**
     * 初始化事件
     */
    void init(WeakReference<Context> context, JsBridgeManager bridge, JsMessage request);

    /**
     * 获得事件名
     */
    String getName();

    /**
     * 通知web执行的结果
     */
    void sendResult(boolean success);
}
