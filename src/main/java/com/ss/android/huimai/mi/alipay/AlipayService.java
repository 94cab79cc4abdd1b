/*
 * Declares a payment entry point whose implementing class is named in the ServiceInfo annotation;
 * results come back through a PayCallback.
 */
package com.ss.android.huimai.mi.alipay;

import android.app.Activity;

import com.bytedance.ies.sm.service.ServiceInfo;

@ServiceInfo(name = "com.ss.android.huimai.module.alipay", className = "com.ss.android.huimai.module.alipay.AlipayModule")
public interface AlipayService {

    /**
     * 支付宝支付
     */
    void pay(Activity activity, String orderInfo, String sign, String signType, PayCallback callback);
}
