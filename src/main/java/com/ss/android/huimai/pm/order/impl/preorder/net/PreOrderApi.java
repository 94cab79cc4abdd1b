/*
 * Static entry points for the three requests of the pre-order flow: fetching the pre-order
 * summary, submitting the order and sending an SMS code. Each builds an ApiRequest for its
 * endpoint, adds its parameters and runs it with the parser matching the expected body, handing
 * the parsed result to the caller's callback.
 */
package com.ss.android.huimai.pm.order.impl.preorder.net;

import android.text.TextUtils;

import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.api.handler.parser.EmptyBodyParser;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.pm.order.impl.preorder.model.OrderPayInfo;
import com.ss.android.huimai.pm.order.impl.preorder.model.PreOrderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * All three calls send their parameters through addParam and do not post their results to the main thread.
 */
public class PreOrderApi {
    /**
     * 请求预下单信息
     */
    public static void requestPreOrder(String jsonData, String preId, RequestCallback<PreOrderInfo> callback){
        ApiRequest request = ApiFactory.newJsonRequest("/nativeOrder/preOrder");
        request.usePost();
        request.addParam("json_data",jsonData);
        // pre_id is sent by all three calls in this class.
        request.addParam("pre_id",preId);
        request.setPostResultToMain(false);
        request.execute(new PreOrderParser(),callback);
    }

    /**
     * 订单提交
     */
    public static void requestOrder(String jsonData, String preId, String smsCode,
            HashMap<String, String> ext, RequestCallback<OrderPayInfo> callback){
        ApiRequest request = ApiFactory.newJsonRequest("/nativeOrder/order");
        request.usePost();
        request.addParam("json_data",jsonData);
        request.addParam("pre_id",preId);
        // sms_code is left out entirely when the code is null or empty.
        if (!TextUtils.isEmpty(smsCode)){
            request.addParam("sms_code",smsCode);
        }
        // Each ext entry becomes a parameter named ext[key], and entries with an empty key or
        // value are skipped, so {a=1, b=""} sends only ext[a]=1.
        if (ext != null) {
            for (Map.Entry<String, String> entry : ext.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    request.addParam("ext["+key+"]",value);
                }
            }
        }
        request.setPostResultToMain(false);
        request.execute(new OrderPayParser(),callback);
    }

    /**
     * 发送短信验证码
     */
    public static void requestSendSmsCode(String phone,String preId,RequestCallback<Object> callback){
        // Unlike the other two calls, this one does not call usePost, so it uses whatever method
        // ApiRequest uses by default.
        ApiRequest request = ApiFactory.newJsonRequest("/nativeOrder/sendSmsCode");
        request.addParam("phone",phone);
        request.addParam("pre_id",preId);
        request.setPostResultToMain(false);
        // The body is handled by EmptyBodyParser, so the callback receives no parsed pre-order or
        // payment data.
        request.execute(new EmptyBodyParser(),callback);
    }
}
