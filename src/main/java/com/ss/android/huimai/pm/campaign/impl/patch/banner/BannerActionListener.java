package com.ss.android.huimai.pm.campaign.impl.patch.banner;

/**
 * ActivePatchView reads i as the scheme type (1 or 2) and str as the target.
 */
public interface BannerActionListener {
    void onAction(int i, String str);
}
