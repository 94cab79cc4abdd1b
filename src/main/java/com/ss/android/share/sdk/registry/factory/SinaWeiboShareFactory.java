/*
 * Builds a WeiboShareHandler for the Sina Weibo platform; create returns it as Object through the
 * raw ShareFactory type.
 */
package com.ss.android.share.sdk.registry.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.impl.weibo.WeiboShareHandler;
import com.ss.android.share.sdk.registry.ShareContext;

/**
 * 新浪微博分享
 */
public class SinaWeiboShareFactory implements ShareFactory {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Object create(final ShareContext shareContext) {
        return createSinaWeibo(shareContext);
    }

    public WeiboShareHandler createSinaWeibo(final ShareContext shareContext) {
        if (PatchProxy.isSupport(new Object[]{shareContext}, this, patchRedirect, false, 3561, new Class[]{ShareContext.class}, WeiboShareHandler.class)) {
            return (WeiboShareHandler) PatchProxy.accessDispatch(new Object[]{shareContext}, this, patchRedirect, false, 3561, new Class[]{ShareContext.class}, WeiboShareHandler.class);
        }
        // Unlike the Tencent factories, this one takes the context's app key rather than the app
        // name and needs no cache directory.
        return new WeiboShareHandler(shareContext.getActivity(), shareContext.getAppKey());
    }
}
