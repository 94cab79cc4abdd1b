/*
 * Opens the native image gallery on the images the page lists. handle turns each URL string in
 * images into an ImageModel holding a single ImageUrlModel. It then routes to
 * //activity_image_gallery with that list and the start index. No reply is ever sent on the
 * callbackId; a missing context, null params, or an absent or empty array just does nothing.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;

import com.bytedance.ies.web.jsbridge.JsMessage;
import com.bytedance.router.RouteBuilder;
import com.bytedance.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.ImageUrlModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenImageGalleryMethod extends BaseBridgeMethod {

  public static ChangeQuickRedirect quickRedirect;

  @Override
  public boolean isAsync() {
    return true;
  }

  @Override
  public void handle(JsMessage jsMessage, JSONObject paramMap) throws Exception {
    if (PatchProxy.isSupport(new Object[]{jsMessage, paramMap}, this, quickRedirect, false, 4004,
            new Class[]{JsMessage.class, JSONObject.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{jsMessage, paramMap}, this, quickRedirect, false, 4004,
              new Class[]{JsMessage.class, JSONObject.class}, void.class);
      return;
    }
    super.handle(jsMessage, paramMap);
    if (weakContext != null) {
      Context context = weakContext.get();
      if (context == null) {
        return;
      }
      JSONObject params = jsMessage.params;
      if (params != null) {
        // index defaults to 0 when absent and is passed on as position without any range check.
        // For example, index 5 with three images still sends position 5.
        int index = params.optInt("index");
        JSONArray images = params.optJSONArray("images");
        if (images != null && images.length() > 0) {
          // The list keeps the page's order, so position counts into the array exactly as the page
          // sent it.
          ArrayList<ImageModel> imageList = new ArrayList<>();
          for (int i = 0; i < images.length(); i++) {
            // getString turns any non-null entry into text, so a numeric entry becomes its string
            // form and is used as a URL.
            String image = images.getString(i);
            ImageUrlModel imageUrlModel = new ImageUrlModel();
            imageUrlModel.setUrl(image);
            ImageModel imageModel = new ImageModel();
            List<ImageUrlModel> list = new ArrayList<>();
            list.add(imageUrlModel);
            imageModel.setUrlList(list);
            imageList.add(imageModel);
          }
          // Routing happens only after every entry has been converted; a JSONException from
          // getString stops the call before the gallery opens.
          RouteBuilder builder = Router.build(context, "//activity_image_gallery");
          builder.withListParam("images", imageList);
          builder.withIntParam("position", index);
          builder.open();
        }
      }
    }
  }
}
