/*
 * Hands a bridge call's parameters to a NetworkRequestTask and later passes the task's result back
 * to the page. init keeps the context reference and the JsBridgeManager. handle passes the
 * message's params and callbackId to sendResult, which starts the task with callbackHandler.
 * handleMsg then reads callback_id from the incoming message's data bundle and gives msg.obj to
 * dispatchResult. init must therefore run before any result arrives, or jsCallback is still null
 * and the result is dropped.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.web.bridge.task.NetworkRequestTask;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 把请求参数交给后台任务处理，任务结果经由 handler 回调给Javascript。
 */
public class AsyncCallbackMethod extends BaseBridgeMethod implements WeakHandler.HandlerCallback {

  public static ChangeQuickRedirect quickRedirect;
  private JsBridgeManager jsCallback;
  /**
   * This object is the handler's callback, so messages sent through callbackHandler by a task end
   * up in handleMsg.
   */
  private WeakHandler callbackHandler = new WeakHandler(this);
  private WeakReference<Context> contextRef;

  @Override
  public void init(WeakReference<Context> context, JsBridgeManager jsCallback) {
    // When PatchProxy reports a redirect for this method, the call is forwarded with the same
    // arguments and the body is skipped; the same guard opens each method in this class.
    if (PatchProxy.isSupport(new Object[]{context, jsCallback}, this, quickRedirect, false, 4000,
            new Class[]{WeakReference.class, JsBridgeManager.class}, void.class)) {
      PatchProxy
              .accessDispatch(new Object[]{context, jsCallback}, this, quickRedirect, false, 4000,
                      new Class[]{WeakReference.class, JsBridgeManager.class}, void.class);
      return;
    }
    super.init(context, jsCallback);
    this.contextRef = context;
    this.jsCallback = jsCallback;
  }

  @Override
  public void handle(JsMessage jsMessage, JSONObject paramMap) throws Exception {
    if (PatchProxy.isSupport(new Object[]{jsMessage, paramMap}, this, quickRedirect, false, 4001,
            new Class[]{JsMessage.class, JSONObject.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{jsMessage, paramMap}, this, quickRedirect, false, 4001,
              new Class[]{JsMessage.class, JSONObject.class}, void.class);
      return;
    }
    super.handle(jsMessage, paramMap);
    if (jsMessage != null) {
      // The task gets jsMessage.params, not the paramMap argument; a null message starts nothing
      // and gets no reply.
      sendResult(jsMessage.params, jsMessage.callbackId);
    }
  }

  @Override
  public void handleMsg(Message msg) {
    if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, 4002,
            new Class[]{Message.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, 4002,
              new Class[]{Message.class}, void.class);
      return;
    }
    // The callbackId travels in the message's data bundle under callback_id, so whoever sends the
    // message must set that key.
    String callbackId = msg.getData().getString("callback_id");
    // A what of 1000 and any other value both reach dispatchResult with the same arguments;
    // msg.obj is cast to JSONObject, so the sender must put a JSONObject or null there.
    if (msg.what == 1000) {
      if (this.jsCallback != null) {
        this.jsCallback.dispatchResult(callbackId, (JSONObject) msg.obj);
      }
    } else if (this.jsCallback != null) {
      this.jsCallback.dispatchResult(callbackId, (JSONObject) msg.obj);
    }
  }

  private void sendResult(JSONObject paramMap, String callbackId) {
    if (PatchProxy.isSupport(new Object[]{paramMap, callbackId}, this, quickRedirect, false, 4003,
            new Class[]{JSONObject.class, String.class}, void.class)) {
      PatchProxy
              .accessDispatch(new Object[]{paramMap, callbackId}, this, quickRedirect, false, 4003,
                      new Class[]{JSONObject.class, String.class}, void.class);
    } else if (paramMap != null && this.contextRef != null && this.contextRef.get() != null) {
      new NetworkRequestTask(paramMap, callbackId, this.callbackHandler).execute();
    }
  }
}
