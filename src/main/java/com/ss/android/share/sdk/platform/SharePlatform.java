/*
 * Names each third-party share target by a string key and the sharelet class that handles it. The
 * five static instances cover WeChat friends, WeChat moments, QQ, Qzone and Sina Weibo.
 */
package com.ss.android.share.sdk.platform;

import com.ss.android.share.impl.tencent.QqShare;
import com.ss.android.share.impl.tencent.QzoneShare;
import com.ss.android.share.impl.weibo.WeiboShareHandler;
import com.ss.android.share.impl.wechat.WechatFriendShare;
import com.ss.android.share.impl.wechat.WechatMomentsShare;

/**
 * 第三方平台
 * 
 */
public class SharePlatform {

    /**
     * 微信好友
     */
    public static SharePlatform WEIXIN = new SharePlatform("weixin", WechatFriendShare.class);

    /**
     * 微信朋友圈
     */
    public static SharePlatform WEIXIN_MOMENT = new SharePlatform("weixin_moment", WechatMomentsShare.class);

    /**
     * QQ好友
     */
    public static SharePlatform QQ = new SharePlatform("qq", QqShare.class);

    /**
     * QQ空间
     */
    public static SharePlatform QZONE = new SharePlatform("qzone", QzoneShare.class);

    /**
     * 新浪微博
     */
    public static SharePlatform SINA_WEIBO = new SharePlatform("sina_weibo", WeiboShareHandler.class);

    /**
     * Because equals and hashCode are not overridden, registry maps match platforms by identity,
     * so a new SharePlatform with the same key will not find an entry registered under one of
     * these instances.
     */
    public final String key;
    public final Class<? extends Sharelet> shareletClass;

    public SharePlatform(final String key, final Class<? extends Sharelet> shareletClass) {
        this.key = key;
        this.shareletClass = shareletClass;
    }
}
