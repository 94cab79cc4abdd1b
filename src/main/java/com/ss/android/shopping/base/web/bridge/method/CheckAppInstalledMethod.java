/*
 * Tells the page whether a given app is present on the device, chosen by the open_url parameter.
 * handle matches open_url against four URL schemes and asks a share service from ServiceFactory
 * through one of three helpers. sendInstalledResult then replies with a ResponseJson whose code
 * and installed field are both 1 or both 0. Any other open_url, including a missing one, counts as
 * not installed.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;
import com.evsaria.android.mi.baseshare.service.IBaseShareService;
import com.evsaria.android.mi.baseshare.service.ShareModelService;

import org.json.JSONObject;

public class CheckAppInstalledMethod extends BaseBridgeMethod {

  public static ChangeQuickRedirect quickRedirect;

  @Override
  public void handle(JsMessage jsMessage, JSONObject paramMap) throws Exception {
    if (PatchProxy.isSupport(new Object[]{jsMessage, paramMap}, this, quickRedirect, false, 4008,
            new Class[]{JsMessage.class, JSONObject.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{jsMessage, paramMap}, this, quickRedirect, false, 4008,
              new Class[]{JsMessage.class, JSONObject.class}, void.class);
      return;
    }
    super.handle(jsMessage, paramMap);
    if (this.weakContext != null) {
      Context context = this.weakContext.get();
      if (context != null) {
        // A null params object ends the call with no reply, just as a missing or released context
        // does in the checks above.
        JSONObject params = jsMessage.params;
        if (params == null) {
          return;
        }
        // optString yields "" when open_url is absent, and that matches none of the schemes below.
        // For example, open_url "mailto:" leaves installed false, so the page receives code 0 with
        // installed 0.
        String openUrl = params.optString("open_url");
        boolean installed = false;
        if (TextUtils.equals(openUrl, "weixin://")) {
          installed = isWeixinInstalled(context);
        } else if (TextUtils.equals(openUrl, "openapp.jdmobile://")) {
          installed = isAppInstalled(context, "com.jingdong.app.mall");
        } else if (TextUtils.equals(openUrl, "qq://")) {
          installed = isQqInstalled(context);
        } else if (TextUtils.equals(openUrl, "taobao://")) {
          installed = isAppInstalled(context, "com.taobao.taobao");
        }
        // Recognized and unrecognized schemes both reach this reply; only a missing context or
        // missing params skip it.
        sendInstalledResult(installed, jsMessage.callbackId);
      }
    }
  }

  private void sendInstalledResult(boolean installed, String callbackId) throws Exception {
    // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array, while the
    // declared parameter type stays Boolean.TYPE.
    if (PatchProxy.isSupport(new Object[]{new Byte(installed ? (byte) 1 : (byte) 0), callbackId},
            this, quickRedirect, false, 4009, new Class[]{Boolean.TYPE, String.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(installed ? (byte) 1 : (byte) 0), callbackId},
              this, quickRedirect, false, 4009, new Class[]{Boolean.TYPE, String.class}, void.class);
      return;
    }
    JSONObject responseJson;
    // The ResponseJson code and the installed field always carry the same value, so the page can
    // read either one.
    if (installed) {
      responseJson = new ResponseJson(1);
      responseJson.put("installed", 1);
    } else {
      responseJson = new ResponseJson(0);
      responseJson.put("installed", 0);
    }
    sendResponse(callbackId, responseJson);
  }

  private boolean isWeixinInstalled(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 4010,
            new Class[]{Context.class}, boolean.class)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false,
              4010, new Class[]{Context.class}, boolean.class);
    }
    // This helper calls isPlatformInstalled on IBaseShareService, while the next helper calls
    // isPlatformSupported on the same service; each result is returned unchanged.
    return ServiceFactory.create(IBaseShareService.class)
            .isPlatformInstalled(context);
  }

  private boolean isQqInstalled(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 4011,
            new Class[]{Context.class}, boolean.class)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false,
              4011, new Class[]{Context.class}, boolean.class);
    }
    return ServiceFactory.create(IBaseShareService.class)
            .isPlatformSupported(context);
  }

  /**
   * Static and public so other code can check any package name; because of that, PatchProxy gets
   * null as the target and true as the static flag.
   */
  public static boolean isAppInstalled(Context context, String uri) {
    if (PatchProxy.isSupport(new Object[]{context, uri}, null, quickRedirect, true, 4012,
            new Class[]{Context.class, String.class}, boolean.class)) {
      return (boolean) PatchProxy
              .accessDispatch(new Object[]{context, uri}, null, quickRedirect, true, 4012,
                      new Class[]{Context.class, String.class}, boolean.class);
    }
    return ServiceFactory.create(ShareModelService.class)
            .isAppInstalled(context, uri);
  }
}
