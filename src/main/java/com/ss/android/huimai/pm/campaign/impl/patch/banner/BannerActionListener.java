package com.ss.android.huimai.pm.campaign.impl.patch.banner;

/**
 * Gets a tapped banner's scheme type (1 or 2) and scheme; ActivePatchView opens it.
 */
public interface BannerActionListener {
    void onAction(int schemeType, String scheme);
}
