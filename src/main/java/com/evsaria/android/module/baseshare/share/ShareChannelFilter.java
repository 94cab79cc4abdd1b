/*
 * Wraps another ShareDialog and forwards each dialog call to it, changing only the items passed to
 * addItem. Before forwarding, addItem maps ChannelConfig.weixinPlatform to WEIXIN. It also moves
 * any item at position 2 whose platform is outside the primary set to position 4. The other
 * methods pass their arguments through unchanged. The static channel sets are filled once when the
 * class loads and are shared by every instance, and a null delegate makes every call end without
 * error.
 */
package com.evsaria.android.module.baseshare.share;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.mi.baseshare.ShareDialog;
import com.evsaria.android.mi.baseshare.model.ShareRequestItem;
import com.evsaria.android.module.baseshare.channel.config.ChannelConfig;
import com.ss.android.share.sdk.platform.SharePlatform;

import java.util.HashSet;
import java.util.Set;

public class ShareChannelFilter implements ShareDialog {
    /**
     * Shared by all instances. When PatchProxy.isSupport reports a redirect for a method, that
     * method hands its arguments to accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Receives every forwarded call. It may be null, and then each call stops here.
     */
    private ShareDialog delegate;
    /**
     * Holds the platforms allowed to stay at position 2, and isPrimaryChannel is its only reader
     * here. QZONE is not in it, so a QZONE item at position 2 is moved.
     */
    private static final Set<SharePlatform> primaryChannels = new HashSet<>();
    private static final Set<SharePlatform> extendedChannels;

    static {
        primaryChannels.add(SharePlatform.WEIXIN);
        primaryChannels.add(SharePlatform.WEIXIN_MOMENT);
        primaryChannels.add(SharePlatform.QQ);
        primaryChannels.add(SharePlatform.SINA_WEIBO);

        extendedChannels = new HashSet<>();
        extendedChannels.add(SharePlatform.WEIXIN);
        extendedChannels.add(SharePlatform.WEIXIN_MOMENT);
        extendedChannels.add(SharePlatform.QQ);
        extendedChannels.add(SharePlatform.QZONE);
        extendedChannels.add(SharePlatform.SINA_WEIBO);
    }

    /**
     * The delegate is stored without a null check, so a null delegate is accepted and turns every
     * forwarded call into a no-op.
     */
    public ShareChannelFilter(ShareDialog delegate) {
        this.delegate = delegate;
    }

    @Override
    public void addItem(ShareRequestItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 4250, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 4250, new Class[]{ShareRequestItem.class}, Void.TYPE);
            return;
        }
        // This remap must run before the position check below. An item on ChannelConfig.weixinPlatform becomes
        // WEIXIN, counts as primary, and so keeps position 2.
        if (item != null && item.getPlatform() == ChannelConfig.weixinPlatform) {
            item.setPlatform(SharePlatform.WEIXIN);
        }
        // Example: a QZONE item at position 2 is not primary and becomes position 4, while a QQ
        // item at 2 stays where it is. Items at any other position are left unchanged. A null item
        // skips both adjustments and is still forwarded to the delegate.
        if (item != null && item.getPosition() == 2 && !isPrimaryChannel(item.getPlatform())) {
            item.setPosition(4);

        }
        if (delegate != null) {
            delegate.addItem(item);
        }
    }

    @Override
    public void onShareSuccess(ShareRequestItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 4251, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 4251, new Class[]{ShareRequestItem.class}, Void.TYPE);
            return;
        }
        if (delegate != null) {
            delegate.onShareSuccess(item);
        }
    }

    @Override
    public void onShareFailed(ShareRequestItem item, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(errorCode)}, this, patchRedirect, false, 4252, new Class[]{ShareRequestItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(errorCode)}, this, patchRedirect, false, 4252, new Class[]{ShareRequestItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (delegate != null) {
            delegate.onShareFailed(item, errorCode);
        }
    }

    @Override
    public void onShareCancelled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4253, new Class[0], Void.TYPE);
            return;
        }
        if (delegate != null) {
            delegate.onShareCancelled();
        }
    }

    @Override
    public void onAppNotInstalled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4254, new Class[0], Void.TYPE);
            return;
        }
        if (delegate != null) {
            delegate.onAppNotInstalled();
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // For the redirect check the boolean is boxed as a Byte holding 1 or 0, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4255, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4255, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (delegate != null) {
            delegate.setCancelable(cancelable);
        }
    }

    /**
     * Public, so callers can test a platform against the same set that addItem uses. A null
     * platform is not in the HashSet, so it gives false.
     */
    public boolean isPrimaryChannel(SharePlatform platform) {
        if (PatchProxy.isSupport(new Object[]{platform}, this, patchRedirect, false, 4257, new Class[]{SharePlatform.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{platform}, this, patchRedirect, false, 4257, new Class[]{SharePlatform.class}, Boolean.TYPE)).booleanValue();
        }
        return primaryChannels.contains(platform);
    }
}
