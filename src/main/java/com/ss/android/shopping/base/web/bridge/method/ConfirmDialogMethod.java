/*
 * Shows a confirmation dialog built from the page's parameters and reports the user's choice on
 * the same callbackId. handle replies -1 at once when the context or params are missing, or when
 * the text is not enough for a dialog. Otherwise DialogHelper builds the dialog: the positive
 * listener replies 1 and the negative listener replies 0.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bytedance.ies.web.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;
import com.evsaria.android.uikit.dialog.DialogHelper;

import org.json.JSONObject;

/**
 * 根据配置选项提示用户进行确认。
 */
public class ConfirmDialogMethod extends BaseBridgeMethod {

  public static ChangeQuickRedirect quickRedirect;

  @Override
  public void handle(JsMessage jsMessage, JSONObject paramMap) throws Exception {
    if (PatchProxy
            .isSupport(new Object[]{jsMessage, paramMap}, this, quickRedirect, false, 3997,
                    new Class[]{JsMessage.class, JSONObject.class}, void.class)) {
      PatchProxy
              .accessDispatch(new Object[]{jsMessage, paramMap}, this, quickRedirect, false, 3997,
                      new Class[]{JsMessage.class, JSONObject.class}, void.class);
      return;
    }
    super.handle(jsMessage, paramMap);
    // weakContext may itself be null or may hold a released context; both cases reply -1 at once.
    Context context = weakContext != null ? weakContext.get() : null;
    if (context == null) {
      responder.respond(jsMessage.callbackId, new ResponseJson(-1));
      return;
    }
    JSONObject params = jsMessage.params;
    if (params == null) {
      responder.respond(jsMessage.callbackId, new ResponseJson(-1));
      return;
    }

    // optString returns "" for absent keys, so a missing field and an empty one are treated the
    // same by the emptiness test below.
    String title = params.optString("title");
    String message = params.optString("message");
    String positive = params.optString("positive");
    String negative = params.optString("negative");
    // The dialog can be dismissed by the user unless the page sends cancelable false explicitly.
    boolean cancelable = params.optBoolean("cancelable", true);

    // A dialog needs at least one of title or message and at least one button label. For example,
    // title "", message "Remove item?", positive "OK", negative "" passes; with title and message
    // both "", the reply is -1 whatever the buttons say.
    if ((!TextUtils.isEmpty(title) || !TextUtils.isEmpty(message)) && (
            !TextUtils.isEmpty(positive) || !TextUtils.isEmpty(negative))) {
      DialogHelper.createDialogFromStrings(context, title, message, positive, new DialogInterface.OnClickListener() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
          if (PatchProxy
                  .isSupport(new Object[]{arg0, new Integer(arg1)}, this, quickRedirect, false, 3998,
                          new Class[]{DialogInterface.class, Integer.TYPE}, void.class)) {
            PatchProxy
                    .accessDispatch(new Object[]{arg0, new Integer(arg1)}, this, quickRedirect, false,
                            3998, new Class[]{DialogInterface.class, Integer.TYPE}, void.class);
          } else {
            // The listener captures jsMessage, so the reply goes to the callbackId of the call
            // that opened this dialog.
            responder.respond(jsMessage.callbackId, new ResponseJson(1));
          }
        }
      }, negative, new DialogInterface.OnClickListener() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
          if (PatchProxy
                  .isSupport(new Object[]{arg0, new Integer(arg1)}, this, quickRedirect, false, 3999,
                          new Class[]{DialogInterface.class, Integer.TYPE}, void.class)) {
            PatchProxy
                    .accessDispatch(new Object[]{arg0, new Integer(arg1)}, this, quickRedirect, false,
                            3999, new Class[]{DialogInterface.class, Integer.TYPE}, void.class);
          } else {
            responder.respond(jsMessage.callbackId, new ResponseJson(0));
          }
        }
      }, cancelable).show();
      // Returning here skips the -1 below; the reply for this call comes later, from a button
      // click.
      return;
    }
    responder.respond(jsMessage.callbackId, new ResponseJson(-1));
  }
}
