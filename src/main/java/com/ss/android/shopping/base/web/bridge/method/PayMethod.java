/*
 * Starts a payment through the pay service with the page's "order_info", "sign" and "sign_type",
 * then answers from the service's callback, so the response comes after handle returns. Without an
 * Activity context, a pay service or an order info string, it answers -1 at once.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.evsaria.android.base.model.f.SharingCallback;
import com.ss.android.huimai.mi.pay.PayService;
import com.ss.android.shopping.base.web.bridge.response.ResponseJson;

import org.json.JSONObject;

/**
 * Pays for an order from a page ("order_info", "sign", "sign_type") through the pay module: the page
 * gets code 1 when paid, 0 when the payment was left, -1 when it failed or can't start.
 */
public class PayMethod extends BaseBridgeMethod {

    @Override
    public void handle(final JsMessage jsMessage, JSONObject result) throws Exception {
        super.handle(jsMessage, result);
        Context context = weakContext != null ? weakContext.get() : null;
        PayService payService = ServiceFactory.create(PayService.class);
        String orderInfo = jsMessage.params.optString("order_info");
        // The instanceof check also rejects a null context, because pay needs an Activity.
        if (!(context instanceof Activity) || payService == null || TextUtils.isEmpty(orderInfo)) {
            responder.respond(jsMessage.callbackId, new ResponseJson(-1));
            return;
        }
        // sign and sign_type go through as optString gives them, which is "" when missing; only
        // order_info is required.
        payService.pay((Activity) context, orderInfo, jsMessage.params.optString("sign"), jsMessage.params.optString("sign_type"), new SharingCallback() {
            // No answer is sent from here or from bind and unbind; only onSuccess, onError and
            // onFailure reply to the page.
            @Override
            public void onAppNotInstalled() {
            }

            @Override
            public void onSuccess(String platformId) {
                responder.respond(jsMessage.callbackId, new ResponseJson(0));
            }

            @Override
            public void onError(String platformId) {
                responder.respond(jsMessage.callbackId, new ResponseJson(1));
            }

            // onFailure gives -1, the same code as a payment that couldn't start.
            @Override
            public void onFailure(String platformId) {
                responder.respond(jsMessage.callbackId, new ResponseJson(-1));
            }

            @Override
            public void bind(Object o) {
            }

            @Override
            public void unbind() {
            }
        });
    }
}
