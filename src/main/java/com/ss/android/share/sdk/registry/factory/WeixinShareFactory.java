/*
 * Builds a WechatFriendShare for the WeChat friends platform from the share context; create
 * returns it as Object through the raw ShareFactory type.
 */
package com.ss.android.share.sdk.registry.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.impl.wechat.WechatFriendShare;
import com.ss.android.share.sdk.registry.ShareContext;

/**
 * 微信分享
 * 
 */
public class WeixinShareFactory implements ShareFactory {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Object create(final ShareContext shareContext) {
        return createWeixin(shareContext);
    }

    public WechatFriendShare createWeixin(final ShareContext shareContext) {
        if (PatchProxy.isSupport(new Object[]{shareContext}, this, patchRedirect, false, 3563, new Class[]{ShareContext.class}, WechatFriendShare.class)) {
            return (WechatFriendShare) PatchProxy.accessDispatch(new Object[]{shareContext}, this, patchRedirect, false, 3563, new Class[]{ShareContext.class}, WechatFriendShare.class);
        }
        // Passes the application context rather than the activity itself, along with the app ID; a
        // null activity from the context throws NullPointerException here.
        return new WechatFriendShare(shareContext.getActivity().getApplicationContext(), shareContext.getAppId());
    }
}
