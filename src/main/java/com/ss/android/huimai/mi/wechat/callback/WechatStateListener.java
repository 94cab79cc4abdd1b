package com.ss.android.huimai.mi.wechat.callback;

/**
 * 微信的回调接口类
 */
public interface WechatStateListener {

    void onShareFinished();

    /**
     * onCallbackCreated receives an untyped Object, so receivers check its type first.
     */
    void onCallbackCreated(Object obj);
}
