/*
 * Gives the WeChat configuration one fixed app id string on every call.
 */
package com.ss.android.shopping.base.wechat;

import com.ss.android.huimai.mi.wechat.WechatConfigProvider;

public class WechatAppIdProvider implements WechatConfigProvider {
    @Override
    public String getAppId() {
        return "YOUR_WECHAT_APP_ID";
    }
}
