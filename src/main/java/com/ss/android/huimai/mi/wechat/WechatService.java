/*
 * Declares the WeChat operations other modules call: install and pay-support checks, authorized
 * login, three kinds of share, mini program launch and pay requests. Every one of these action
 * methods returns a boolean and also takes a WechatCallback, whose onResponse carries an error
 * code, a description and a Bundle. The app id comes from the WechatConfigProvider passed to
 * setConfigProvider.
 */
package com.ss.android.huimai.mi.wechat;

import android.content.Context;

import com.bytedance.ies.sm.service.ServiceInfo;

@ServiceInfo(
        name = "com.ss.android.huimai.module.wechat",
        className = "com.ss.android.huimai.module.wechat.WXModule"
)
public interface WechatService {
    void setConfigProvider(Context context, WechatConfigProvider provider); // 初始化provider组件

    boolean isInstalled(); // 判断客户端是否安装

    boolean isSupportPay();

    boolean login(Context realContext, WechatCallback callback);// 开始授权登陆

    /**
     * Shares an app-extend message (file path or data, and extInfo); each share method returns a
     * boolean.
     */
    boolean shareAppExtend(
            Context realContext, int scene,
            String title, String desc,
            byte[] thumb, String filePath,
            byte[] fileData,
            String extInfo, WechatCallback callback); // 微信分享

    boolean shareImageBytes( // 微信分享图片
                             Context realContext, int scene,
                             String title, String desc,
                             byte[] thumb,
                             byte[] image,
                             String imagePath, WechatCallback callback);

    boolean shareWebpage(
            Context realContext, int scene,
            String title, String desc,
            byte[] thumb, String webpageUrl,
            String extInfo, String canvasPageXml,
            WechatCallback callback);

    boolean launchMiniProgram(Context realContext, String userName, // 启动微信小程序
                      String path, int miniprogramType, WechatCallback callback);

    /**
     * Takes the same signed fields as PayService.payOrder, where prepayId is named prePayOrderId
     * and nonceStr is named nonce.
     */
    boolean sendPayRequest(Context realContext,
                           String appId,
                           String partnerId,
                           String prePayOrderId,
                           String nonce,
                           String timeStamp,
                           String packageValue,
                           String sign,
                           WechatCallback callback);
}
