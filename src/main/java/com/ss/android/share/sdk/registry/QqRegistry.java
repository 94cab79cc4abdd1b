/*
 * Registry limited to platforms whose sharelet class fits QqSharelet, with a typed lookup built on
 * ShareRegistry.getSharelet.
 */
package com.ss.android.share.sdk.registry;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.sdk.platform.QqSharelet;
import com.ss.android.share.sdk.platform.Sharelet;
import com.ss.android.share.sdk.platform.SharePlatform;
import com.ss.android.share.sdk.registry.factory.ShareFactory;

import java.util.Map;

/**
 * QQ分享
 */
public class QqRegistry extends ShareRegistry {
    /**
     * Patch hook that getQqSharelet consults before running its own body.
     */
    public static ChangeQuickRedirect patchRedirect18;

    public QqRegistry(final ShareContext shareContext,
            final Map<SharePlatform, ShareFactory<? extends Sharelet>> factories) {
        super(shareContext, QqSharelet.class, factories);
    }

    /**
     * Returns null when the platform is unsupported or has no factory. Support is judged from the
     * platform's declared class, so if its factory builds an object that is not a QqSharelet, the
     * cast here throws ClassCastException.
     */
    public QqSharelet getQqSharelet(final SharePlatform platform) {
        if (PatchProxy.isSupport(new Object[]{platform}, this, patchRedirect18, false, 3555, new Class[]{SharePlatform.class}, QqSharelet.class)) {
            return (QqSharelet) PatchProxy.accessDispatch(new Object[]{platform}, this, patchRedirect18, false, 3555, new Class[]{SharePlatform.class}, QqSharelet.class);
        }
        return (QqSharelet) getSharelet(platform);
    }
}
