/*
 * Turns the data part of an order-submission response into an OrderPayInfo and checks that it
 * carries a complete set of payment parameters. parseDataObject hands the data to parse, which
 * subclasses can override and which calls parseOrderPay. When need_pay is false, the result
 * carries only the order id and the result-page url. Otherwise the method reads a trade_info block
 * or, for subWay 4, the mini-program fields, then reads the sdk_info fields chosen by payWay and
 * subWay, copies everything into the result, and accepts it only if it matches one of five
 * payWay/subWay combinations with all their fields present and a positive totalAmount. Any failure
 * is reported by throwing JsonParseException instead of returning null.
 */
package com.ss.android.huimai.pm.order.impl.preorder.net;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.pm.order.impl.preorder.model.OrderPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付信息解析器
 */
public class OrderPayParser extends BaseBodyParser {
    @Override
    protected Object parseDataObject(JSONObject data) throws Exception {
        return parse(data);
    }

    @Override
    public String getSource() {
        // Both getSource and getDescription yield null for this parser.
        return getDescription();
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * 解析订单支付信息
     */
    protected OrderPayInfo parse(JSONObject data) throws Exception {
        return parseOrderPay(data);
    }

    /**
     * 解析订单支付信息
     */
    private OrderPayInfo parseOrderPay(JSONObject json) throws JSONException {
        // A null data object fails with an exception, whereas PreOrderParser returns null in the
        // same case.
        if (json == null){
            throw new JsonParseException("支付信息为空");
        }
        OrderPayInfo orderPayInfo = new OrderPayInfo();
        // A missing need_pay reads as false, and that path returns without checking orderId, so an
        // empty order id is accepted when no payment is needed.
        boolean needPay = json.optBoolean("need_pay");
        String orderId = json.optString("order_id");
        String payResultUrl = json.optString("pay_result_url");
        orderPayInfo.setNeedPay(needPay);
        orderPayInfo.setOrderId(orderId);
        orderPayInfo.setPayResultUrl(payResultUrl);

        if (needPay){
            int subWay = json.optInt("sub_way");
            int totalAmount = json.optInt("total_amount");
            int postAmount = json.optInt("post_amount");
            String message = json.optString("message");
            JSONObject data = json.optJSONObject("data");
            // Every payment field lives under data, so a paying order without it is rejected
            // outright.
            if (data == null){
                throw new JsonParseException("支付信息不正常");
            }

            /*头条支付相关*/
            String ttSign = null;
            // -1 marks a channel that was never determined; it survives only when there is no
            // trade_info and subWay is not 4, and the final check then rejects it.
            int payWay = -1;
            String callBackUrl = null;
            String ttSignType = null;

            /*小程序支付相关*/
            String userName = null;
            String path = null;
            int miniProgramType = -1;

            JSONObject tradeInfo = data.optJSONObject("trade_info");

            // trade_info takes precedence: when it is present, the mini-program keys are not read
            // even if subWay is 4, so that pairing ends with an empty userName and fails the final
            // check.
            if (tradeInfo != null){
                ttSign = tradeInfo.optString("tt_sign");
                payWay = tradeInfo.optInt("way");
                callBackUrl = tradeInfo.optString("call_back_url");
                ttSignType = tradeInfo.optString("tt_sign_type");
            } else if (subWay == 4) {
                // The mini-program branch fixes the channel to 1, which is the only payWay the
                // final check allows with subWay 4.
                payWay = 1;
                userName = data.optString("userName");
                path = data.optString("path");
                miniProgramType = data.optInt("miniprogramType");
            }

            /*第三方支付相关*/
            String sdkUrl = null;
            String sdkPackage = null;
            String sdkTimestamp = null;
            String sdkSign = null;
            String sdkPartnerId = null;
            String sdkAppId = null;
            String sdkPrepayId = null;
            String sdkNonceStr = null;

            /*payWay为2时的sdk参数*/
            String sdkOrderInfo = null;
            String sdkSignType = null;

            // sdk_info is read only for payWay 1 or 2, subWay 0 or 1 and a positive totalAmount;
            // the last clause reduces to requiring a non-empty callBackUrl when payWay is 1 and
            // subWay is 1. For example, payWay 1, subWay 1 and an empty callBackUrl skip sdk_info,
            // so sdkUrl stays null and the final check throws.
            if((payWay == 1 || payWay == 2) && (subWay == 0
                    || subWay == 1) && !(totalAmount <= 0) && (!(payWay == 1
                    && subWay == 1 && TextUtils.isEmpty(callBackUrl)) || !(payWay == 1
                    && subWay == 1))){
                JSONObject sdkInfo = data.optJSONObject("sdk_info");
                // This braceless if covers the whole if/else chain below; when sdk_info is absent,
                // all SDK fields stay null and every subWay 0 or 1 combination fails the final
                // check.
                if (sdkInfo != null)
                    if (subWay == 1){
                        // subWay 1 needs only the url, whichever payWay it is.
                        sdkUrl = sdkInfo.optString("url");
                    } else if (subWay == 0){
                        if (payWay == 1){
                            sdkPackage = sdkInfo.optString("package");
                            sdkTimestamp = sdkInfo.optString("timestamp");
                            sdkSign = sdkInfo.optString("sign");
                            sdkPartnerId = sdkInfo.optString("partnerid");
                            sdkAppId = sdkInfo.optString("appid");
                            sdkPrepayId = sdkInfo.optString("prepayid");
                            sdkNonceStr = sdkInfo.optString("noncestr");
                        } else if (payWay == 2){
                            sdkOrderInfo = sdkInfo.optString("order_info");
                            // sign goes into the same sdkSign field that payWay 1 uses.
                            sdkSign = sdkInfo.optString("sign");
                            sdkSignType = sdkInfo.optString("sign_type");
                        }
                    }
            }
            // Fields are copied before validation; if the check below throws, this partly filled
            // object is discarded with it.
            orderPayInfo.setSubWay(subWay);
            orderPayInfo.setTotalAmount(totalAmount);
            orderPayInfo.setPostAmount(postAmount);
            orderPayInfo.setMessage(message);
            orderPayInfo.setTtSign(ttSign);
            orderPayInfo.setPayWay(payWay);
            orderPayInfo.setCallBackUrl(callBackUrl);
            orderPayInfo.setTtSignType(ttSignType);
            orderPayInfo.setSdkUrl(sdkUrl);
            orderPayInfo.setSdkPackage(sdkPackage);
            orderPayInfo.setSdkTimestamp(sdkTimestamp);
            orderPayInfo.setSdkSign(sdkSign);
            orderPayInfo.setSdkPartnerId(sdkPartnerId);
            orderPayInfo.setSdkAppId(sdkAppId);
            orderPayInfo.setSdkPrepayId(sdkPrepayId);
            orderPayInfo.setSdkNonceStr(sdkNonceStr);
            orderPayInfo.setSdkOrderInfo(sdkOrderInfo);
            orderPayInfo.setSdkSignType(sdkSignType);

            /*小程序支付信息*/
            orderPayInfo.setUserName(userName);
            orderPayInfo.setPath(path);
            orderPayInfo.setMiniProgramType(miniProgramType);

            /*订单ID为空，或不满足任何一种完整的支付参数组合时视为异常*/
            if (TextUtils.isEmpty(orderId)
                    || !((payWay == 1 && subWay == 1 && !TextUtils.isEmpty(sdkUrl) && !TextUtils.isEmpty(callBackUrl) && totalAmount > 0)
                            || (payWay == 1 && subWay == 4 && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(path) && miniProgramType != -1 && totalAmount > 0)
                            || (payWay == 1 && subWay == 0 && !TextUtils.isEmpty(sdkPackage) && !TextUtils.isEmpty(sdkTimestamp) && !TextUtils.isEmpty(sdkSign)
                            && !TextUtils.isEmpty(sdkPartnerId) && !TextUtils.isEmpty(sdkAppId) && !TextUtils.isEmpty(sdkPrepayId) && !TextUtils.isEmpty(sdkNonceStr) && totalAmount > 0)
                            || (payWay == 2 && subWay == 1 && !TextUtils.isEmpty(sdkUrl) && totalAmount > 0)
                                    ||(payWay == 2 && subWay == 0
                                            && !TextUtils.isEmpty(sdkOrderInfo) && !TextUtils.isEmpty(sdkSign) &&
                            !TextUtils.isEmpty(sdkSignType) && totalAmount > 0))){
                throw new JsonParseException("支付信息不正常");
            }
        }
        return orderPayInfo;
    }
}
