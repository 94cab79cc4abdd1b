/*
 * Feeds a ViewPager with the gallery images held in data.images, either as a plain list or as an
 * endless loop. getCount recomputes realCount from the image list on every call, and
 * instantiateItem and getMiddlePosition rely on that cached value, so getCount must have run after
 * the latest setData before pages are built. Each page maps back to an image by position modulo
 * realCount. Views removed in destroyItem are parked in recycledViews and rebound when
 * instantiateItem takes them again, and bindTags and bindImage reset every part a recycled view
 * may still show. Each method first asks PatchProxy whether a replacement body should run.
 */
package com.ss.android.huimai.module.detail.impl.view;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.ies.uikit.util.StatusBarUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.pm.handykit.impl.TosImageLoader;
import com.evsaria.android.uikit.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Passed to each PatchProxy check in this class to decide whether that method's body is
     * redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, two or more images are reported as Integer.MAX_VALUE pages so swiping never
     * reaches an end.
     */
    private boolean loop = false;
    /**
     * Cached image count, written only by getCount; stays 0 until getCount first runs.
     */
    private int realCount;
    /**
     * Page views detached by destroyItem, reused oldest first by instantiateItem.
     */
    private ArrayList<View> recycledViews = new ArrayList<>();
    private DetailItemBuilder.GalleryInfo data;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Only stores the gallery; page counts change once getCount runs again.
     */
    public void setData(DetailItemBuilder.GalleryInfo data) {
        this.data = data;
    }

    /**
     * Returns the gallery's own image list, or null before any data is set.
     */
    public List<String> getUrls() {
        return data == null ? null : data.images;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public int getRealCount() {
        return realCount;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 517, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 517, new Class[0], Integer.TYPE)).intValue();
        }
        // A missing gallery and a gallery without an image list both count as zero images.
        List<String> urls = this.data == null ? null : this.data.images;
        if (urls == null) {
            this.realCount = 0;
        } else {
            this.realCount = urls.size();
        }
        // Looping with a single image returns 1 so that one page does not repeat endlessly, and
        // zero images leave the pager empty in either mode; 3 images give 3 pages unlooped and
        // Integer.MAX_VALUE looped.
        if (this.loop) {
            if (this.realCount == 1) {
                return 1;
            } else if (this.realCount != 0) {
                return Integer.MAX_VALUE;
            } else {
                return 0;
            }
        }
        return this.realCount;
    }

    /**
     * Gives the first page to show: 0 when empty or not looping, otherwise half of
     * Integer.MAX_VALUE rounded down to a multiple of realCount so it maps to image 0. With 4
     * images, 1073741823 % 4 is 3, giving 1073741820, and 1073741820 % 4 is 0.
     */
    public int getMiddlePosition() {
        if (this.realCount == 0) {
            return 0;
        }
        // Start near the middle of the looped range, aligned to the first item
        if (this.loop) {
            return 1073741823 - (1073741823 % this.realCount);
        }
        return 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 518, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 518, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else if (object != null) {
            // The object is the page view itself, as returned by instantiateItem, so the cast
            // holds.
            View view = (View) object;
            container.removeView(view);
            this.recycledViews.add(view);
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 519, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 519, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // Reuses the oldest pooled view if there is one; otherwise a fresh page is inflated from
        // the item layout.
        if (recycledViews.size() > 0) {
            view = this.recycledViews.remove(0);
        } else {
            view = null;
        }
        if (view == null) {
            // Inflated without a parent; addView below attaches it to the container.
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.detail_banner_image_item, null);
        }
        SimpleDraweeView imageView = view.findViewById(R.id.image_banner);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        container.addView(view, 0);
        // Maps the pager position to an image index; realCount must be non-zero here, which holds
        // because getCount reports no pages when there are no images. With 4 images, position
        // 1073741821 gives index 1.
        int cutPosition = position % this.realCount;
        List<String> urls = this.data.images;
        // Tags are rebound on every bind so a recycled view never keeps tags from its previous
        // page.
        bindTags(view, cutPosition);
        bindImage(imageView, urls.get(cutPosition), cutPosition);
        return view;
    }

    /**
     * Shows the cover tag at the top and the first-image tag at the bottom only on image 0, and
     * hides both on every other image.
     */
    private void bindTags(final View rootView, int position) {
        if (PatchProxy.isSupport(new Object[]{rootView, new Integer(position)}, this, changeQuickRedirect, false, 520, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView, new Integer(position)}, this, changeQuickRedirect, false, 520, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        SimpleDraweeView topTag = rootView.findViewById(R.id.image_top_tag);
        SimpleDraweeView bottomTag = rootView.findViewById(R.id.image_bottom_tag);
        if (position == 0) {
            if (this.data.cover != null) {
                // Shown only when the gallery has a cover; its top margin is then set to the
                // status bar height so it clears the status bar.
                topTag.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) topTag.getLayoutParams()).topMargin = StatusBarUtils.getStatusBarHeight(rootView.getContext());
                ImageLoader.loadUrl(topTag, this.data.cover.getSrc());
            } else {
                topTag.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams layoutParams = bottomTag.getLayoutParams();
            // Bottom tag height is 3/25 of the device width with integer division: a 1080 px wide
            // screen gives 3240 / 25 = 129 px.
            layoutParams.height = (DetailFacadeImpl.getInstance().getEventProvider().getAppEnvironment().getDeviceInfo().getWidth() * 3) / 25;
            bottomTag.setLayoutParams(layoutParams);
            if (this.data.firstImage != null) {
                bottomTag.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(bottomTag, this.data.firstImage.getSrc());
            } else {
                bottomTag.setVisibility(View.GONE);
            }
        } else {
            topTag.setVisibility(View.GONE);
            bottomTag.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the image and installs a new click listener that reports the real image index, not the
     * pager position.
     */
    private void bindImage(SimpleDraweeView imageView, String url, final int position) {
        if (PatchProxy.isSupport(new Object[]{imageView, url, new Integer(position)}, this, changeQuickRedirect, false, 521, new Class[]{SimpleDraweeView.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, url, new Integer(position)}, this, changeQuickRedirect, false, 521, new Class[]{SimpleDraweeView.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        TosImageLoader.loadLargeImage(imageView, url);
        imageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 522, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 522, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The listener is read at click time, so one set after binding still receives
                // clicks; with none set the click is ignored.
                if (BannerPagerAdapter.this.listener != null) {
                    BannerPagerAdapter.this.listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, matching what instantiateItem returns.
        return view == object;
    }
}
