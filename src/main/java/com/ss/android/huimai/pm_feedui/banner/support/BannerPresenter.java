/*
 * Fetches banners for a feed cell and hands them back. requestBanners(view) only stores the cell
 * callback. showBanner keeps the model, sends a request for its category id, and delivers the
 * result through onBannersLoaded. The request is a JSON call whose body BannerListParser turns
 * into a list. When the server returns no banners or the call fails, the callback gets the list
 * from BannerSource instead, so a registered cell receives a list from either callback.
 */
package com.ss.android.huimai.pm_feedui.banner.support;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pi_feedrepo.model.MainBanner;
import com.ss.android.huimai.pm_feedui.banner.callback.BannerCallbacks;
import com.ss.android.huimai.pm_feedui.banner.data.Banner;
import com.ss.android.huimai.pm_feedui.banner.data.BannerSource;
import com.evsaria.android.utils.log.DebugLog;

import java.util.List;

public class BannerPresenter implements BannerCallbacks.BannerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by requestBanners(view). While it is null, results and fallbacks are both dropped.
     */
    private BannerCallbacks.BannerListCallback view;
    private MainBanner banner;

    @Override
    public void requestBanners(BannerCallbacks.BannerListCallback view) {
        this.view = view;
    }

    @Override
    public void showBanner(MainBanner banner) {
        if (PatchProxy.isSupport(new Object[]{banner}, this, changeQuickRedirect, false, 3293, new Class[]{MainBanner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{banner}, this, changeQuickRedirect, false, 3293, new Class[]{MainBanner.class}, Void.TYPE);
            return;
        }
        if (this.banner != banner) {
            this.banner = banner;
        }
        // Each call sends a new request and nothing here cancels earlier ones, so each bind can
        // lead to another onBannersLoaded.
        requestBanners(banner.getCategoryId(), new BaseRequestCallback<List<Banner>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<List<Banner>> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 3296, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 3296, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // An empty result falls back to the default banners.
                if (view != null && response != null && response.getData() != null && response.getData().size() > 0) {
                    view.onBannersLoaded(response.getData());
                } else if (view != null) {
                    view.onBannersLoaded(BannerSource.loadBanners());
                }
            }

            @Override
            public void onFailure(ApiResponse<List<Banner>> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 3297, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 3297, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // A failure gets the same fallback list as an empty success.
                if (view != null) {
                    view.onBannersLoaded(BannerSource.loadBanners());
                }
            }
        });
    }

    public void requestBanners(String categoryId, RequestCallback<List<Banner>> callback) {
        if (PatchProxy.isSupport(new Object[]{categoryId, callback}, this, changeQuickRedirect, false, 3295, new Class[]{String.class, RequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categoryId, callback}, this, changeQuickRedirect, false, 3295, new Class[]{String.class, RequestCallback.class}, Void.TYPE);
            return;
        }
        try {
            ApiRequest request = ApiFactory.newJsonRequest("/home/banner");
            // The category id is sent as the activity_category_id parameter.
            request.addParam("activity_category_id", categoryId);
            request.execute(new BannerListParser(), callback);
        } catch (Exception e) {
            DebugLog.logThrowable("BannerPresenter", e);
        }
    }
}
