/*
 * Answers the player-state queries with settings values, not with anything read from a player.
 * Each of the four methods returns what SettingsProxy gives for one FeatureSwitches key together
 * with a matching FeatureSwitches value: two booleans and two ints. No state is kept, and every
 * call reads the settings again. Each method first yields to quickRedirect through PatchProxy when
 * that covers the call.
 */
package com.ss.android.shopping.base.videoplay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.app.settings.FeatureSwitches;
import com.ss.android.shopping.base.app.settings.SettingsProxy;
import com.evsaria.superb.video.state.PlaybackState;

public class VideoConfigProvider implements PlaybackState {

    public static ChangeQuickRedirect quickRedirect;

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3954, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3954, new Class[0], Boolean.TYPE);
        }
        // The result is whatever SettingsProxy returns for autoPlayVideoNotWifiKey with
        // FeatureSwitches.autoPlayVideoNotWifi as the second argument. Nothing about actual
        // playback is checked.
        return SettingsProxy.getSettings().getValue(FeatureSwitches.autoPlayVideoNotWifiKey, FeatureSwitches.autoPlayVideoNotWifi);
    }

    @Override
    public boolean isPrepared() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3955, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3955, new Class[0], Boolean.TYPE);
        }
        // Same lookup as isPlaying but with the autoPlayVideoWifiKey pair, so the two answers can
        // differ independently.
        return SettingsProxy.getSettings().getValue(FeatureSwitches.autoPlayVideoWifiKey, FeatureSwitches.autoPlayVideoWifi);
    }

    @Override
    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3961, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3961, new Class[0], Integer.TYPE);
        }
        // Returns the int that SettingsProxy gives for bdsVideoDurationResetKey and
        // videoDurationResetThreshold, not a position taken from a player.
        return SettingsProxy.getSettings().getValue(FeatureSwitches.bdsVideoDurationResetKey, FeatureSwitches.videoDurationResetThreshold);
    }

    @Override
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3962, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3962, new Class[0], Integer.TYPE);
        }
        // Returns the int for the bdsVideoDurationTotalKey pair, read the same way as
        // getCurrentPosition.
        return SettingsProxy.getSettings().getValue(FeatureSwitches.bdsVideoDurationTotalKey, FeatureSwitches.videoDurationTotalThreshold);
    }
}
