/*
 * Gives the page the last cached location instead of asking for a new fix. handle checks the
 * context and calls getAddress, which reads LocationHelper2's cached JSON, renames its fields and
 * replies through responder. Any exception on that path is logged and swallowed, and then the page
 * gets no reply.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;

import com.bytedance.ies.web.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;
import com.evsaria.android.location.LocationHelper2;
import com.evsaria.android.utils.log.DebugLog;

import org.json.JSONObject;

/**
 * 读取缓存的定位信息，并将其返回给Javascript调用者
 */
public class GetAddressMethod extends BaseBridgeMethod {

  public static ChangeQuickRedirect quickRedirect;

  @Override
  public void handle(JsMessage jsMessage, JSONObject paramMap) throws Exception {
    if (PatchProxy.isSupport(new Object[]{jsMessage, paramMap}, this, quickRedirect, false, 4005,
            new Class[]{JsMessage.class, JSONObject.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{jsMessage, paramMap}, this, quickRedirect, false, 4005,
              new Class[]{JsMessage.class, JSONObject.class}, void.class);
      return;
    }
    super.handle(jsMessage, paramMap);
    // A null weakContext, or a context that has been released, ends the call without any reply.
    if (weakContext != null) {
      Context context = weakContext.get();
      if (context == null) {
        return;
      }
      try {
        getAddress(jsMessage.callbackId, context);
      } catch (Exception e) {
        DebugLog.logThrowable("GetAddressMethod", e);
      }
    }
  }

  private void getAddress(String callbackId, Context context) throws Exception {
    if (PatchProxy.isSupport(new Object[]{callbackId, context}, this, quickRedirect, false, 4006,
            new Class[]{String.class, Context.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{callbackId, context}, this, quickRedirect, false, 4006,
              new Class[]{String.class, Context.class}, void.class);
      return;
    }
    // A null result means nothing is cached, which leads to the code 0 reply below.
    JSONObject cache = LocationHelper2.getInstance(context).getCacheJson();
    ResponseJson responseJson;

    if (cache != null) {
      // Keys are renamed on the way out: adCode becomes cityCode, city becomes locality and
      // district becomes sub_locality. optString gives "" for missing keys, so a cache without
      // latitude still replies code 1 with latitude "".
      String cityCode = cache.optString("adCode");
      String longitude = cache.optString("longitude");
      String latitude = cache.optString("latitude");
      String province = cache.optString("province");
      String city = cache.optString("city");
      String subLocality = cache.optString("district");
      responseJson = new ResponseJson(1);
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("cityCode", cityCode);
      jsonObject.put("longitude", longitude);
      jsonObject.put("latitude", latitude);
      jsonObject.put("province", province);
      jsonObject.put("locality", city);
      jsonObject.put("sub_locality", subLocality);
      responseJson.put("address_info", jsonObject);
    } else {
      // With no cache, the reply carries code 0 and no address_info object at all.
      responseJson = new ResponseJson(0);
    }
    responder.respond(callbackId, responseJson);
  }
}
