/*
 * Registry limited to platforms whose sharelet class fits QzoneSharelet, with a typed lookup built
 * on ShareRegistry.getSharelet.
 */
package com.ss.android.share.sdk.registry;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.sdk.platform.QzoneSharelet;
import com.ss.android.share.sdk.platform.Sharelet;
import com.ss.android.share.sdk.platform.SharePlatform;
import com.ss.android.share.sdk.registry.factory.ShareFactory;

import java.util.Map;

/**
 * QQ空间分享
 */
public class QzoneRegistry extends ShareRegistry {
    /**
     * Patch hook that getQzoneSharelet consults before running its own body.
     */
    public static ChangeQuickRedirect patchRedirect19;

    public QzoneRegistry(final ShareContext shareContext,
            final Map<SharePlatform, ShareFactory<? extends Sharelet>> factories) {
        super(shareContext, QzoneSharelet.class, factories);
    }

    /**
     * Returns null for an unsupported platform or one with no factory. Because support comes from
     * the platform's declared class rather than from the factory's product, a factory that builds
     * a non-QzoneSharelet makes this cast throw ClassCastException.
     */
    public QzoneSharelet getQzoneSharelet(final SharePlatform platform) {
        if (PatchProxy.isSupport(new Object[]{platform}, this, patchRedirect19, false, 3558, new Class[]{SharePlatform.class}, QzoneSharelet.class)) {
            return (QzoneSharelet) PatchProxy.accessDispatch(new Object[]{platform}, this, patchRedirect19, false, 3558, new Class[]{SharePlatform.class}, QzoneSharelet.class);
        }
        return (QzoneSharelet) getSharelet(platform);
    }
}
