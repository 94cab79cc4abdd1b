/*
 * Declares the two callback contracts for banners: a view that shows one banner and can request a
 * list, and a listener that receives the loaded list.
 */
package com.ss.android.huimai.pm_feedui.banner.callback;

import com.ss.android.huimai.pi_feedrepo.model.MainBanner;
import com.ss.android.huimai.pm_feedui.banner.data.Banner;

import java.util.List;

public class BannerCallbacks {
    public static interface BannerView {
        void showBanner(MainBanner banner);

        void requestBanners(BannerListCallback callback);
    }

    public static interface BannerListCallback {
        void onBannersLoaded(List<Banner> banners);
    }
}
