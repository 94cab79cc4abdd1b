/*
 * Exposes three player switches, each read from SettingsProxy as a FeatureSwitches key plus a
 * FeatureSwitches value on every call. No result is cached in this class. Each method first lets
 * PatchProxy hand the call to quickRedirect when that covers it.
 */
package com.ss.android.shopping.base.videoplay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.i_videoplay.listener.PlayerStatus;
import com.ss.android.shopping.base.app.settings.FeatureSwitches;
import com.ss.android.shopping.base.app.settings.SettingsProxy;

public class VideoFeatureFlags implements PlayerStatus {

    public static ChangeQuickRedirect quickRedirect;

    @Override
    public boolean isTtPlayerEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3947, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3947, new Class[0], Boolean.TYPE);
        }
        // The value comes from the enableTtPlayerKey and enableTtPlayer pair.
        return SettingsProxy.getSettings().getValue(FeatureSwitches.enableTtPlayerKey, FeatureSwitches.enableTtPlayer);
    }

    @Override
    public boolean isTtPlayerIpEnabled() { //使用IP直连方式
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3948, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3948, new Class[0], Boolean.TYPE);
        }
        // This flag is read independently of isTtPlayerEnabled, so a caller needing both
        // conditions must check each one.
        return SettingsProxy.getSettings().getValue(FeatureSwitches.enableTtPlayerIpKey, FeatureSwitches.enableTtPlayerIp);
    }

    @Override
    public boolean isPreloadEnabled() { //是否开启Preload机制
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3951, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3951, new Class[0], Boolean.TYPE);
        }
        // This flag is also read separately, from the enableVideoPreloadKey pair.
        return SettingsProxy.getSettings().getValue(FeatureSwitches.enableVideoPreloadKey, FeatureSwitches.enableVideoPreload);
    }
}
