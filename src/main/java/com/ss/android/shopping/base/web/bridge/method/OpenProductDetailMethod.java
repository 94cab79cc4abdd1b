/*
 * Opens the native product detail screen for the product_id sent by the page, using
 * DetailModuleApi obtained from ServiceFactory. No reply is sent to the page on any path; a
 * released context, null params or a missing service ends the call quietly.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;

import com.bytedance.ies.web.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.bytedance.ies.servicemanager.ServiceFactory;

import org.json.JSONObject;

public class OpenProductDetailMethod extends BaseBridgeMethod {

  public static ChangeQuickRedirect quickRedirect;

  @Override
  public void handle(JsMessage jsMessage, JSONObject paramMap) throws Exception {
    if (PatchProxy.isSupport(new Object[]{jsMessage, paramMap}, this, quickRedirect, false, 4007,
            new Class[]{JsMessage.class, JSONObject.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{jsMessage, paramMap}, this, quickRedirect, false, 4007,
              new Class[]{JsMessage.class, JSONObject.class}, void.class);
      return;
    }
    super.handle(jsMessage, paramMap);

    Context context = weakContext.get();
    if (context == null) {
      return;
    }
    JSONObject params = jsMessage.params;
    if (params == null) {
      return;
    }
    DetailModuleApi detailApi = ServiceFactory.create(DetailModuleApi.class);
    if (detailApi != null) {
      // The first three string arguments are always empty here. product_id becomes "" when absent,
      // and the detail screen is still requested with it.
      detailApi.openDetailWithSource(context, "", "", "", params.optString("product_id"));
    }
  }
}
