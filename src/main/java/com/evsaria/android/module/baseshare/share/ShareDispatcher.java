/*
 * Routes a share request to a platform sharer chosen by the item's position. Position 4 goes
 * through a QzoneRegistry with the item's buildTask result, and positions 2 and 3 go through a
 * QqRegistry with the item's mode and buildItem result. Any other position, a null item or
 * activity, or a registry that finds no sharer for the platform ends with false. Each call builds
 * its registry from a share context for the activity and the static platform-to-factory map, and
 * returns what the chosen sharer's share call reports.
 */
package com.evsaria.android.module.baseshare.share;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.mi.baseshare.model.ShareRequestItem;
import com.ss.android.share.sdk.ShareSdk;
import com.ss.android.share.sdk.platform.QqSharelet;
import com.ss.android.share.sdk.platform.QzoneSharelet;
import com.ss.android.share.sdk.platform.SharePlatform;
import com.ss.android.share.sdk.platform.Sharelet;
import com.ss.android.share.sdk.registry.QqRegistry;
import com.ss.android.share.sdk.registry.QzoneRegistry;
import com.ss.android.share.sdk.registry.factory.QqShareFactory;
import com.ss.android.share.sdk.registry.factory.QzoneShareFactory;
import com.ss.android.share.sdk.registry.factory.ShareFactory;
import com.ss.android.share.sdk.registry.factory.SinaWeiboShareFactory;
import com.ss.android.share.sdk.registry.factory.WeixinMomentShareFactory;
import com.ss.android.share.sdk.registry.factory.WeixinShareFactory;

import java.util.HashMap;
import java.util.Map;

public class ShareDispatcher {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static and shared across all calls. It holds one factory for each of five platforms once
     * getHandlers has run.
     */
    private static final Map<SharePlatform, ShareFactory<? extends Sharelet>> handlers = new HashMap<>();

    /**
     * Puts new factories into the map on every call, replacing the previous entries under the same
     * five keys. It returns the same map instance each time, so both registries see identical
     * contents.
     */
    private static Map<SharePlatform, ShareFactory<? extends Sharelet>> getHandlers() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 4309, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 4309, new Class[0], Map.class);
        }
        handlers.put(SharePlatform.WEIXIN, new WeixinShareFactory());
        handlers.put(SharePlatform.WEIXIN_MOMENT, new WeixinMomentShareFactory());
        handlers.put(SharePlatform.QQ, new QqShareFactory());
        handlers.put(SharePlatform.QZONE, new QzoneShareFactory());
        handlers.put(SharePlatform.SINA_WEIBO, new SinaWeiboShareFactory());
        return handlers;
    }

    public boolean dispatchShare(Activity activity, ShareRequestItem item, ShareSdk listener) {
        if (PatchProxy.isSupport(new Object[]{activity, item, listener}, this, patchRedirect, false, 4310, new Class[]{Activity.class, ShareRequestItem.class, ShareSdk.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, item, listener}, this, patchRedirect, false, 4310, new Class[]{Activity.class, ShareRequestItem.class, ShareSdk.class}, Boolean.TYPE)).booleanValue();
        }
        // This is checked before any registry is built, so a null argument never reaches
        // createShareContext.
        if (item == null || activity == null) {
            return false;
        }
        // mode is read here but only used on the position 2 and 3 path.
        int mode = item.getMode();
        int position = item.getPosition();
        // Position 4 is what ShareIconProvider.createShareModelWithIcon sets, and what
        // ShareChannelFilter gives non-primary items moved off position 2.
        if (item.getPosition() == 4) {
            QzoneRegistry registry = new QzoneRegistry(BaseShareServiceImpl.createShareContext(activity),
                    getHandlers());
            QzoneSharelet sharelet = registry.getQzoneSharelet(item.getPlatform());
            // If the registry has no sharer for the item's platform, the share is not attempted
            // and the caller gets false.
            if (sharelet != null) {
                return sharelet.share(item.buildTask(activity), listener);
            } else {
                return false;
            }
        } else if (position == 2 || position == 3) {
            QqRegistry registry = new QqRegistry(BaseShareServiceImpl.createShareContext(activity),
                    getHandlers());
            QqSharelet sharelet = registry.getQqSharelet(item.getPlatform());
            if (sharelet != null) {
                return sharelet.share(mode, item.buildItem(activity), listener);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
