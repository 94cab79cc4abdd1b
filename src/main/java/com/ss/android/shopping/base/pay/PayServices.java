/*
 * Holds a WeChat and an Alipay service given at construction and returns them through the
 * PayProvider getters. Fields are never reassigned, so a null passed in is returned as null.
 */
package com.ss.android.shopping.base.pay;

import com.ss.android.huimai.mi.alipay.AlipayService;
import com.ss.android.huimai.mi.pay.PayProvider;
import com.ss.android.huimai.mi.wechat.WechatService;

public class PayServices implements PayProvider {
    private AlipayService alipayApi;
    private WechatService wechatApi;

    /**
     * Argument order is WeChat first, Alipay second.
     */
    public PayServices(WechatService iwxapi, AlipayService alipayApi) {
        this.wechatApi = iwxapi;
        this.alipayApi = alipayApi;
    }

    @Override
    public WechatService getWechatService() {
        return this.wechatApi;
    }

    @Override
    public AlipayService getAlipayService() {
        return this.alipayApi;
    }
}
