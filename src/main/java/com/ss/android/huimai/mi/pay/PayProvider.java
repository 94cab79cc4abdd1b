/*
 * Supplies the WechatService and AlipayService instances that PayService.setProvider receives.
 */
package com.ss.android.huimai.mi.pay;

import com.ss.android.huimai.mi.alipay.AlipayService;
import com.ss.android.huimai.mi.wechat.WechatService;

public interface PayProvider {
    WechatService getWechatService();

    AlipayService getAlipayService();
}
