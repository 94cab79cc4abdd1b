/*
 * Launches a mini program through PayService and reports the outcome to the page asynchronously.
 * handle and dispatchRequest drop the call silently when the context or params are missing.
 * launchMiniProgram checks userName, path and miniprogramType and replies -1 on bad input.
 * Otherwise it builds a SharingCallback, stores it in payCallback and passes it to payWithType.
 * The reply for the call's callbackId comes later, from whichever callback method PayService
 * invokes.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.pay.PayService;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;
import com.evsaria.android.base.model.f.SharingCallback;

import org.json.JSONObject;

public class LaunchMiniProgramMethod extends BaseBridgeMethod {

  public static ChangeQuickRedirect quickRedirect;
  /**
   * The callback lives in a field until unbind() clears it. A second call replaces the earlier
   * callback.
   */
  private SharingCallback payCallback;

  @Override
  public void handle(JsMessage jsMessage, JSONObject paramMap) throws Exception {
    if (PatchProxy.isSupport(new Object[]{jsMessage, paramMap}, this, quickRedirect, false, 4013,
            new Class[]{JsMessage.class, JSONObject.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{jsMessage, paramMap}, this, quickRedirect, false, 4013,
              new Class[]{JsMessage.class, JSONObject.class}, void.class);
      return;
    }
    super.handle(jsMessage, paramMap);
    // A null weakContext or a released context ends the call with no reply at all.
    if (this.weakContext != null) {
      Context context = this.weakContext.get();
      if (context != null) {
        dispatchRequest(jsMessage, context);
      }
    }
  }

  /**
   * The checks are split by stage: handle ensures a live context, this method ensures params
   * exist, and launchMiniProgram checks the individual fields.
   */
  private void dispatchRequest(JsMessage jsMessage, Context context) {
    if (PatchProxy
            .isSupport(new Object[]{jsMessage, context}, this, quickRedirect, false, 4014,
                    new Class[]{JsMessage.class, Context.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{jsMessage, context}, this, quickRedirect, false, 4014,
              new Class[]{JsMessage.class, Context.class}, void.class);
      return;
    }
    // Null params end the call silently, unlike invalid field values, which get a -1 reply.
    JSONObject params = jsMessage.params;
    if (params != null) {
      launchMiniProgram(jsMessage, context, params);
    }
  }

  private void launchMiniProgram(JsMessage jsMessage, Context context, JSONObject params) {
    if (PatchProxy
            .isSupport(new Object[]{jsMessage, context, params}, this, quickRedirect, false, 4015,
                    new Class[]{JsMessage.class, Context.class, JSONObject.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{jsMessage, context, params}, this, quickRedirect, false,
              4015, new Class[]{JsMessage.class, Context.class, JSONObject.class}, void.class);
      return;
    }
    // optString returns "" for missing keys, so an absent userName or path fails the emptiness
    // check below.
    String userName = params.optString("userName");
    String path = params.optString("path");
    // optInt returns 0 for a missing or non-numeric value, so the -1 test rejects only an explicit
    // -1. For example, {"userName":"u","path":"p"} passes with type 0, while adding
    // "miniprogramType":-1 gets the -1 reply.
    int miniprogramType = params.optInt("miniprogramType");
    params.optString("order_id");
    // An invalid request is answered right away, and no callback is created for it.
    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(path) || miniprogramType == -1) {
      responder.respond(jsMessage.callbackId, new ResponseJson(-1));
      return;
    }

    // Callback results map to codes on the same callbackId: onSuccess 1, onError 0, onFailure -1,
    // onAppNotInstalled 2. All but onAppNotInstalled also carry the platform name.
    this.payCallback = new SharingCallback() {
      public static ChangeQuickRedirect quickRedirect;
      private Object extra;

      @Override
      public void onSuccess(String platformName) {
        if (PatchProxy
                .isSupport(new Object[]{platformName}, this, quickRedirect, false, 4016,
                        new Class[]{String.class}, void.class)) {
          PatchProxy
                  .accessDispatch(new Object[]{platformName}, this, quickRedirect, false, 4016,
                          new Class[]{String.class}, void.class);
          return;
        }
        // Code 1 comes from onSuccess, while onError sends 0, so the page must read the codes by
        // this mapping.
        responder.respond(jsMessage.callbackId, new ResponseJson(1, platformName));
      }

      @Override
      public void onError(String platformName) {
        if (PatchProxy
                .isSupport(new Object[]{platformName}, this, quickRedirect, false, 4017,
                        new Class[]{String.class}, void.class)) {
          PatchProxy
                  .accessDispatch(new Object[]{platformName}, this, quickRedirect, false, 4017,
                          new Class[]{String.class}, void.class);
          return;
        }
        responder.respond(jsMessage.callbackId, new ResponseJson(0, platformName));
      }

      @Override
      public void onFailure(String platformName) {
        if (PatchProxy
                .isSupport(new Object[]{platformName}, this, quickRedirect, false, 4018,
                        new Class[]{String.class}, void.class)) {
          PatchProxy
                  .accessDispatch(new Object[]{platformName}, this, quickRedirect, false, 4018,
                          new Class[]{String.class}, void.class);
        } else {
          responder.respond(jsMessage.callbackId, new ResponseJson(-1, platformName));
        }
      }

      @Override
      public void onAppNotInstalled() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4019, new Class[0],
                void.class)) {
          PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4019, new Class[0],
                  void.class);
          return;
        }
        // A long toast is shown before code 2 is sent.
        Toast.makeText(context, "未安装微信", Toast.LENGTH_LONG).show();
        // The platform name argument is null here, unlike the other three outcomes.
        responder.respond(jsMessage.callbackId, new ResponseJson(2, null));
      }

      @Override
      public void bind(Object extra) {
        // The stored extra is only read back as null after unbind.
        this.extra = extra;
      }

      @Override
      public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4020, new Class[0],
                void.class)) {
          PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4020, new Class[0],
                  void.class);
          return;
        }
        // unbind drops the extra and clears the outer field, so this instance no longer keeps the
        // callback reachable.
        this.extra = null;
        if (payCallback != null) {
          payCallback = null;
        }
      }
    };

    // The same callback reference stored in payCallback is handed to PayService, so the field
    // keeps it until unbind runs. If PayService never invokes any of the callback's methods, this
    // call gets no reply.
    ServiceFactory.create(PayService.class)
            .payWithType(context, userName, path, miniprogramType, this.payCallback);
  }
}
