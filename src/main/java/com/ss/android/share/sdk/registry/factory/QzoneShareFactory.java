/*
 * Builds a QzoneShare for the Qzone platform from the context's activity, cache directory and app
 * name; create returns it as Object through the raw ShareFactory type.
 */
package com.ss.android.share.sdk.registry.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.impl.tencent.QzoneShare;
import com.ss.android.share.sdk.registry.ShareContext;

/**
 * QQ空间分享
 */
public class QzoneShareFactory implements ShareFactory {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Object create(final ShareContext shareContext) {
        return createQzone(shareContext);
    }

    /**
     * Each call constructs a new QzoneShare, unless a patch in patchRedirect returns a different
     * object.
     */
    public QzoneShare createQzone(final ShareContext shareContext) {
        if (PatchProxy.isSupport(new Object[]{shareContext}, this, patchRedirect, false, 3560, new Class[]{ShareContext.class}, QzoneShare.class)) {
            return (QzoneShare) PatchProxy.accessDispatch(new Object[]{shareContext}, this, patchRedirect, false, 3560, new Class[]{ShareContext.class}, QzoneShare.class);
        }
        return new QzoneShare(shareContext.getActivity(), shareContext.getCacheDir(), shareContext.getAppName());
    }
}
