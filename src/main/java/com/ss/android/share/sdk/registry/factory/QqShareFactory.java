/*
 * Builds a QqShare from the share context for the QQ platform. The raw ShareFactory type makes
 * create return Object, which ShareRegistry then casts to Sharelet.
 */
package com.ss.android.share.sdk.registry.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.impl.tencent.QqShare;
import com.ss.android.share.sdk.registry.ShareContext;

/**
 * QQ分享
 */
public class QqShareFactory implements ShareFactory {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Object create(final ShareContext shareContext) {
        return createQq(shareContext);
    }

    public QqShare createQq(final ShareContext shareContext) {
        if (PatchProxy.isSupport(new Object[]{shareContext}, this, patchRedirect, false, 3559, new Class[]{ShareContext.class}, QqShare.class)) {
            return (QqShare) PatchProxy.accessDispatch(new Object[]{shareContext}, this, patchRedirect, false, 3559, new Class[]{ShareContext.class}, QqShare.class);
        }
        // The context's app name is what QqShare receives as appKey and forwards to
        // TencentHelper.init; a null activity or an empty cache dir makes the constructor throw
        // IllegalArgumentException.
        return new QqShare(shareContext.getActivity(), shareContext.getCacheDir(), shareContext.getAppName());
    }
}
