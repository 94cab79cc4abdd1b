/*
 * Supplies the WeChat app id string handed to WechatService.setConfigProvider.
 */
package com.ss.android.huimai.mi.wechat;

public interface WechatConfigProvider { // 提供微信的APPID
    String getAppId();
}
