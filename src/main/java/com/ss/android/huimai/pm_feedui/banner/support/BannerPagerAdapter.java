/*
 * Pager adapter that makes one rounded image view per banner. setItems copies the given list into
 * the adapter's own list, and getCount reports that list's size. instantiateItem builds a view for
 * a position, adds it to the pager container and returns the view itself as the page key;
 * isViewFromObject compares keys by identity and destroyItem removes the view. Each view's click
 * handler passes the banner id to the feed event logger. It then opens the banner's scheme through
 * the feed callback, with the context chosen by scheme type.
 */
package com.ss.android.huimai.pm_feedui.banner.support;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feed.service.FeedEventLogger;
import com.ss.android.huimai.pi_feed.service.FeedService;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.banner.data.Banner;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.uikit.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final CellContext cellContext;
    /**
     * Owned by the adapter; setItems refills it rather than keeping the caller's list.
     */
    private List<Banner> items = new ArrayList<>();

    public BannerPagerAdapter(CellContext cellContext) {
        this.cellContext = cellContext;
    }

    public void setItems(List<Banner> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 3288, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 3288, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Cleared first, so a null argument leaves the adapter empty instead of keeping old
        // banners.
        this.items.clear();
        if (items == null) return;
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3289, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3289, new Class[0], Integer.TYPE);
        }
        return items != null ? items.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, position, object}, this, changeQuickRedirect, false, 3290, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, position, object}, this, changeQuickRedirect, false, 3290, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, position}, this, changeQuickRedirect, false, 3291, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, position}, this, changeQuickRedirect, false, 3291, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        final Banner banner = items.get(position);
        String url = null;
        final String scheme;
        // A null banner keeps type 1 with a null url and scheme. Its view gets a null url, and a
        // click still takes the type 1 path with a null scheme.
        int type = 1;
        if (banner != null) {
            Banner.BannerImage bannerImage = banner.getImage();
            if (bannerImage != null) {
                url = bannerImage.getUrl();
            }
            scheme = banner.getScheme();
            type = banner.getSchemeType();
        } else {
            scheme = null;
        }
        final Context context = container.getContext();
        SimpleDraweeView view = new SimpleDraweeView(context);
        // -1 for both sizes is MATCH_PARENT, so the image fills the page.
        container.addView(view, -1, -1);
        ImageLoader.loadUrl(view, url);
        RoundingParams params = new RoundingParams();
        // Rounds the corners with radius 20. The FIT_XY scale type stretches the image to the
        // view's bounds without keeping its aspect ratio.
        params.setCornersRadius(20);
        view.getHierarchy().setRoundingParams(params);
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // Copied into a final local so the click listener can read it.
        final int schemeType = type;
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3292, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3292, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                FeedEventLogger eventLogger = cellContext.getController(FeedEventLogger.class);
                // The id is sent only when the context provides a FeedEventLogger controller and
                // the banner is not null.
                if (eventLogger != null && banner != null) {
                    eventLogger.logError(banner.getBannerId());
                }
                // Type 2 opens the scheme with the container's context and type 1 with the cell's
                // activity. Any other type does nothing beyond the logging above.
                if (schemeType == 2) {
                    FeedService callback = FeedManager.getInstance().getFeedCallback();
                    if (callback != null) {
                        callback.openScheme(context, "", scheme);
                    }
                } else if (schemeType == 1) {
                    FeedService callback = FeedManager.getInstance().getFeedCallback();
                    if (callback != null) {
                        callback.openScheme(cellContext.getActivity(), "", scheme);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the added view as the key.
        return view == object;
    }
}
