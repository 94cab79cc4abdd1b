/*
 * Keeps a copy of the platform-to-factory map and, at construction, marks the platforms whose
 * sharelet class is assignable to the requested sharelet interface. Lookups return null for
 * unmarked platforms and otherwise ask that platform's factory to build a sharelet from the shared
 * context. Each call therefore yields whatever the factory creates, which for the factories shown
 * is a new object.
 */
package com.ss.android.share.sdk.registry;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.impl.utils.ShareUtils;
import com.ss.android.share.sdk.platform.Sharelet;
import com.ss.android.share.sdk.platform.SharePlatform;
import com.ss.android.share.sdk.registry.factory.ShareFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class ShareRegistry {
    public static ChangeQuickRedirect patchRedirect;

    private final ShareContext shareContext;
    private final Class<? extends Sharelet> sharletType;
    private final Map<SharePlatform, ShareFactory<? extends Sharelet>> factories = new HashMap<>();
    /**
     * Fixed at construction from the copied factory keys; changes the caller later makes to its
     * own map affect neither this set nor factories.
     */
    private final Set<SharePlatform> supportedPlatforms = new HashSet<>();

    private static final Map<SharePlatform, ShareFactory<? extends Sharelet>> sharelets = new HashMap<>();

    /**
     * A null factories map makes putAll throw NullPointerException once the two argument checks
     * have passed.
     */
    public ShareRegistry(final ShareContext shareContext, final Class<? extends Sharelet> sharletType,
                             final Map<SharePlatform, ShareFactory<? extends Sharelet>> factories) {
        if (shareContext == null) {
            throw new IllegalArgumentException("share context is null");
        }
        if (sharletType == null) {
            throw new IllegalArgumentException("sharelet interface is null");
        }

        this.shareContext = shareContext;
        this.sharletType = sharletType;
        this.factories.putAll(factories);
        // only platforms whose sharelet implements the requested interface are supported
        for (final SharePlatform sharePlatform: this.factories.keySet()) {
            if (ShareUtils.isAssignable(sharePlatform.shareletClass, this.sharletType)) {
                this.supportedPlatforms.add(sharePlatform);
            }
        }
    }

    /**
     * Example: in a QqRegistry with factories for QQ and SINA_WEIBO, QQ is supported because
     * QqShare implements QqSharelet, so the call returns a new QqShare; SINA_WEIBO returns null
     * unless its handler class also passes the assignability check.
     */
    public Sharelet getSharelet(final SharePlatform platform) {
        if (PatchProxy.isSupport(new Object[]{platform}, this, patchRedirect, false, 3557, new Class[]{SharePlatform.class}, Sharelet.class)) {
            return (Sharelet) PatchProxy.accessDispatch(new Object[]{platform}, this, patchRedirect, false, 3557, new Class[]{SharePlatform.class}, Sharelet.class);
        }
        if (!this.supportedPlatforms.contains(platform)) {
            return null;
        }
        final ShareFactory<?> factory = this.factories.get(platform);
        if (factory != null) {
            return (Sharelet) factory.create(this.shareContext);
        }
        return null;
    }
}
