/*
 * Declares the pay module's entry points, each reporting through a SharingCallback. pay takes the
 * order info, sign and sign type that AlipayServiceImpl.pay takes. payWithType mirrors
 * WechatService.launchMiniProgram, and payOrder mirrors sendPayRequest. setProvider supplies the
 * PayProvider that hands out both services.
 */
package com.ss.android.huimai.mi.pay;

import android.app.Activity;
import android.content.Context;

import com.evsaria.android.base.model.f.SharingCallback;
import com.bytedance.ies.sm.service.ServiceInfo;

@ServiceInfo(
        name = "com.ss.android.huimai.module.pay",
        className = "com.ss.android.huimai.module.pay.PayModule"
)
public interface PayService {

    void setProvider(Context context, PayProvider provider);

    void pay(Activity activity, String orderInfo, String sign, String signType, SharingCallback callback);

    void payWithType(Context context, String userName, String path, int miniprogramType, SharingCallback callback);

    /**
     * All signed payment fields travel as strings, as WechatService.sendPayRequest takes them.
     */
    void payOrder(Context context, String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign, SharingCallback callback);
}
