/*
 * Shared SharePlatform named "weixin" and bound to WechatFriendShare; the field is public, static
 * and not final.
 */
package com.evsaria.android.module.baseshare.channel.config;

import com.ss.android.share.impl.wechat.WechatFriendShare;
import com.ss.android.share.sdk.platform.SharePlatform;

public class ChannelConfig {
    public static SharePlatform weixinPlatform = new SharePlatform("weixin", WechatFriendShare.class);
}
