/*
 * Builds a WechatMomentsShare for the WeChat moments platform from the share context; create
 * returns it as Object through the raw ShareFactory type.
 */
package com.ss.android.share.sdk.registry.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.impl.wechat.WechatMomentsShare;
import com.ss.android.share.sdk.registry.ShareContext;

/**
 * 微信分享
 * 
 */
public class WeixinMomentShareFactory implements ShareFactory {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Object create(final ShareContext shareContext) {
        return createWeixinMoment(shareContext);
    }

    public WechatMomentsShare createWeixinMoment(final ShareContext shareContext) {
        if (PatchProxy.isSupport(new Object[]{shareContext}, this, patchRedirect, false, 3562, new Class[]{ShareContext.class}, WechatMomentsShare.class)) {
            return (WechatMomentsShare) PatchProxy.accessDispatch(new Object[]{shareContext}, this, patchRedirect, false, 3562, new Class[]{ShareContext.class}, WechatMomentsShare.class);
        }
        // Passes the application context rather than the activity itself, along with the app ID; a
        // null activity from the context throws NullPointerException here.
        return new WechatMomentsShare(shareContext.getActivity().getApplicationContext(), shareContext.getAppId());
    }
}
