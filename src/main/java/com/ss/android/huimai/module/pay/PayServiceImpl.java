/*
 * Implements PayService as one shared instance that forwards WeChat app payments, WeChat mini
 * program launches and Alipay payments to services obtained from a PayProvider. setProvider must
 * be called before any payment method, because each one dereferences the provider without a null
 * check. Each payment method wraps the caller's SharingCallback in a platform callback, binds the
 * two, then starts the request. On the response it turns the integer status into one
 * SharingCallback call and then unbinds.
 */
package com.ss.android.huimai.module.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ss.android.huimai.mi.alipay.PayCallback;
import com.ss.android.huimai.mi.pay.PayProvider;
import com.ss.android.huimai.mi.pay.PayService;
import com.ss.android.huimai.mi.wechat.WechatCallback;
import com.evsaria.android.base.model.f.SharingCallback;

public class PayServiceImpl implements PayService {
    private PayProvider provider;

    /**
     * The holder class is loaded, and the instance created, only on the first getInstance call,
     * and JVM class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static PayServiceImpl instance = new PayServiceImpl();
    }

    private PayServiceImpl() {

    }

    public static PayServiceImpl getInstance() {
        return PayServiceImpl.InstanceHolder.instance;
    }


    @Override
    public void setProvider(Context context, PayProvider provider) {
        // The context argument is ignored; only the provider is kept, and a later call replaces
        // it.
        this.provider = provider;
    }

    @Override
    public void payOrder(Context context, String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign, SharingCallback callback) {
        // With no WeChat service, the callback is told of the failure and the call returns.
        if (provider.getWechatService() == null) {
            if (callback != null) {
                callback.onFailure("");
            }
            return;
        }
        // Status codes map as 0 success, 1 error, 2 failure and 3 app not installed. Any other
        // code calls no result method but still unbinds.
        WechatCallback wechatCallback = new WechatCallback() {
            @Override
            public void onResponse(int status, String message, Bundle extras) {
                if (callback != null) {
                    if (status == 0) {
                        callback.onSuccess(message);
                    } else if (status == 2) {
                        callback.onFailure(message);
                    } else if (status == 1) {
                        callback.onError(message);
                    } else if (status == 3) {
                        callback.onAppNotInstalled();
                    }
                    callback.unbind();
                }
            }
        };
        if (callback != null) {
            // Binding happens before the request is sent, so it comes before any response and
            // before the unbind that follows it.
            callback.bind(wechatCallback);
        }
        provider.getWechatService().sendPayRequest(context, appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, wechatCallback);
    }

    @Override
    public void payWithType(Context context, String userName, String path, int miniprogramType, SharingCallback callback) {
        if (provider.getWechatService() == null) {
            if (callback != null) {
                callback.onFailure("");
            }
            return;
        }
        // Uses the same status mapping and the same bind and unbind order as payOrder, but for
        // launching a mini program.
        WechatCallback wechatCallback = new WechatCallback() {
            @Override
            public void onResponse(int status, String message, Bundle extras) {
                if (callback != null) {
                    if (status == 0) {
                        callback.onSuccess(message);
                    } else if (status == 2) {
                        callback.onFailure(message);
                    } else if (status == 1) {
                        callback.onError(message);
                    } else if (status == 3) {
                        callback.onAppNotInstalled();
                    }
                    callback.unbind();
                }
            }
        };
        if (callback != null) {
            callback.bind(wechatCallback);
        }
        provider.getWechatService().launchMiniProgram(context, userName, path, miniprogramType, wechatCallback);
    }

    @Override
    public void pay(Activity activity, String orderInfo, String sign, String signType, SharingCallback callback) {
        // Without an Alipay service the method returns without calling the callback at all.
        if (provider.getAlipayService() == null) {
            return;
        }
        PayCallback payCallback = new PayCallback() {
            @Override
            public void onPayResult(int status, int error, Bundle extras) {
                if (callback != null) {
                    if (status == 0) {
                        callback.onSuccess("");
                    } else if (status == 2) {
                        callback.onFailure("");
                    } else if (status == 1) {
                        callback.onError("");
                    }
                    callback.unbind();
                }
            }
        };
        if (callback != null) {
            callback.bind(payCallback);
        }
        provider.getAlipayService().pay(activity, orderInfo, sign, signType, payCallback);
    }
}
