/*
 * Callback for share outcomes: a result with an error code and message, a cancel, a missing app
 * and a success, plus the WeChat state events it inherits.
 */
package com.ss.android.share.sdk;

import com.ss.android.huimai.mi.wechat.callback.WechatStateListener;

/**
 * 分享回调
 */
public interface ShareSdk extends WechatStateListener{
	
    public void onShareResult(int errorCode, String msg);

    public void onShareCancel();

    public void onAppNotInstalled();

    public void onShareSuccess();
}
