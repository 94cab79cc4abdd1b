/*
 * Shows a product cell as a two-page pager: page 0 plays a video through a DetailVideoController
 * and page 1 is a DetailBannerView of gallery images. A BottomBar taken from the host's
 * VideoOverlay follows the pager, since a page selection moves the tab and a tab request moves the
 * pager. Paging also drives the shared VideoPlayerHelper player: movement tears it down or pauses
 * it, and coming to rest on page 0 restarts playback. The VideoHolder methods forward to the
 * controller, which exists only after the pager has built page 0, and bind just stores the builder
 * that the pages read when they are built.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;
import com.ss.android.huimai.module.detail.impl.view.DetailBannerView;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.uikit.view.BottomBar;
import com.evsaria.superb.video.callback.DetailVideoController;
import com.evsaria.superb.video.content.DetailVideoContentView;
import com.evsaria.superb.video.player.VideoPlayerHelper;
import com.evsaria.superb.video.player2.VideoHolder;
import com.evsaria.superb.video.player2.VideoOverlay;

public class DetailVideoBannerHolder extends BaseViewHolder2 implements VideoHolder {
    /**
     * Every PatchProxy.isSupport call in this class checks this field; when it reports a
     * replacement for a method, accessDispatch runs that instead and the body after the check is
     * skipped.
     */
    public static ChangeQuickRedirect redirect;

    private final CellContext host;
    private DetailBannerView bannerView;
    /**
     * Stored by bind and read by BannerPagerAdapter.instantiateItem for the slide video, the
     * product id and the gallery.
     */
    private DetailItemBuilder data;
    private ViewPager viewPager;
    /**
     * Created anew each time page 0 is instantiated and null until then, which is why onAttach and
     * onDetach test it before use.
     */
    private DetailVideoController videoController;
    private BannerPagerAdapter bannerAdapter;

    /**
     * Found in the host's VideoOverlay rather than in this cell's layout, so the visibility and
     * margin set here change a view the overlay owns.
     */
    private BottomBar bottomBar;

    public DetailVideoBannerHolder(CellContext host, ViewGroup parent, DetailView detailView) {
        super(parent, R.layout.item_detail_video_banner, 0, detailView);
        this.host = host;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 181, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 181, new Class[0], Void.TYPE);
            return;
        }
        this.viewPager = itemView.findViewById(R.id.goods_banner_viewpager);
        this.bottomBar =
                host.getController(VideoOverlay.class).getOverlay().findViewById(R.id.goods_bottom_bar);
        this.bottomBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
        // The top margin is 0.84 times the value l.a(host) returns, truncated to int; for 1000 the
        // bar sits 840 pixels from the top.
        lp.setMargins(0, (int) (0.84 * com.bytedance.common.utility.l.a(host)), 0, 0);
        bottomBar.setLayoutParams(lp);
        // The pager is made square with that same value as each side, e.g. 1000 by 1000; if it has
        // no layout params yet, its size is left as the layout sets it.
        int size = com.bytedance.common.utility.l.a(host);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
        }

        bannerAdapter = new BannerPagerAdapter();
        viewPager.setAdapter(bannerAdapter);
        // This listener and TabSelectListener together keep the pager, the tab and playback in
        // step.
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // Tab 0 matches the pager's first page, the video.
        bottomBar.setSelection(0);
        bottomBar.setOnTabSelectedListener(new TabSelectListener());
    }

    /**
     * Only keeps the builder, without calling super.bind; nothing here notifies the adapter, so
     * pages already built are not rebuilt from a newly bound builder.
     */
    @Override
    public void bind(DetailItemBuilder data, int position) {
        this.data = data;
    }

    /**
     * The null check covers an attach that happens before page 0, and with it the controller, has
     * been built.
     */
    @Override
    public void onAttach() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 182, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 182, new Class[0], Void.TYPE);
            return;
        }
        super.onAttach();
        if (videoController != null) {
            videoController.updateAutoPlay();
        }
    }

    /**
     * Ends playback when the cell leaves, again only once the controller exists.
     */
    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 183, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 183, new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        if (videoController != null) {
            videoController.finishPlayback();
        }
    }

    /**
     * Hands back the controller's video content view rather than this cell's itemView.
     */
    @Override
    public View getItemView() {
        return PatchProxy.isSupport(new Object[0], this, redirect, false, 184, new Class[0], View.class) ? (View) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 184, new Class[0], View.class) : videoController.getContentAsView();
    }

    /**
     * Uses restartPlayback, where DetailVideoHolder.play calls startPlayback.
     */
    @Override
    public void play() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 185, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 185, new Class[0], Void.TYPE);
            return;
        }
        videoController.restartPlayback();
    }

    /**
     * isActive, isLocked and isPrepared report the controller's isCurrentlyPlaying, isVideoPlaying
     * and isStopped, in that order.
     */
    @Override
    public boolean isActive() {
        return PatchProxy.isSupport(new Object[0], this, redirect, false, 186, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 186, new Class[0], Boolean.TYPE)).booleanValue() : videoController.isCurrentlyPlaying();
    }

    @Override
    public boolean isLocked() {
        return PatchProxy.isSupport(new Object[0], this, redirect, false, 187, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 187, new Class[0], Boolean.TYPE)).booleanValue() : videoController.isVideoPlaying();
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 188, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 188, new Class[0], Void.TYPE);
            return;
        }
        videoController.finishPlayback();
    }

    @Override
    public boolean isPrepared() {
        return PatchProxy.isSupport(new Object[0], this, redirect, false, 189, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 189, new Class[0], Boolean.TYPE)).booleanValue() : videoController.isStopped();
    }

    @Override
    public int getState() {
        return 1;
    }

    /**
     * Serves exactly two pages built in code; each instantiation of page 0 makes a new content
     * view and controller and overwrites videoController, and each instantiation of page 1
     * overwrites bannerView.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect redirect;

        @Override
        public int getCount() {
            return 2;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, redirect, false, 191, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, redirect, false, 191, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            }
            if (position == 0) {
                DetailVideoContentView videoContentView = new DetailVideoContentView(container.getContext());
                videoController = new DetailVideoController(videoContentView);
                // The video is sized square to the system display width, e.g. 1080 gives 1080 by
                // 1080, which is separate from the l.a value used for the pager's own size.
                int width = Resources.getSystem().getDisplayMetrics().widthPixels;
                VideoModel video = data.getSlideVideo();
                video.setWidth(width);
                video.setHeight(width);
                // Long.parseLong throws NumberFormatException when the product id is null or not a
                // whole number that fits in a long.
                video.setGroupId(Long.parseLong(data.getProductId()));
                // This holder is passed as the VideoHolder, the same one whose play and stop
                // forward to this controller.
                videoController.bindVideo(host, video, width, width, DetailVideoBannerHolder.this);

                // The page view itself is returned as the key, which isViewFromObject matches by
                // identity.
                container.addView(videoContentView);
                return videoContentView;
            } else {
                bannerView = new DetailBannerView(container.getContext());
                // Gallery taps forward the tapped index to the cell's event listener, when one is
                // set.
                bannerView.setOnItemClick(new com.ss.android.huimai.module.detail.impl.view.BannerPagerAdapter.ItemClickListener() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onItemClick(int position) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, redirect, false, 193, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, redirect, false, 193, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (eventListener != null) {
                            eventListener.onVideoBannerClick(position);
                        }
                    }
                });
                bannerView.bindData(data.getGallery());
                container.addView(bannerView);
                return bannerView;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Removes only the view; videoController and bannerView keep pointing at the removed page
         * until it is built again.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, redirect, false, 192, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, redirect, false, 192, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                return;
            }
            View view = (View) object;
            container.removeView(view);
        }

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        public static ChangeQuickRedirect redirect;


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, redirect, false, 194, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, redirect, false, 194, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Runs on each scroll callback, so any drag, even a short one on page 0, destroys the
            // shared player.
            VideoPlayerHelper.getInstance().destroy();
        }

        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, redirect, false, 195, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, redirect, false, 195, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // Leaving page 0 pauses the player; landing on page 0 restarts playback unless
            // VideoPlayerHelper reports the player as shown. Swiping from 0 to 1 pauses, and
            // swiping back restarts.
            if (position != 0 && videoController != null) {
                VideoPlayerHelper.getInstance().pause();
            } else if (position == 0 && !VideoPlayerHelper.getInstance().isShown()){
                videoController.restartPlayback();
            }
            bottomBar.setSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, redirect, false, 196, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, redirect, false, 196, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // Destroys the player in every case except coming to rest on page 0, where playback
            // restarts if the player is not shown; a drag destroys it, and settling back to IDLE
            // on page 0 brings it back.
            if (state != ViewPager.SCROLL_STATE_IDLE || viewPager.getCurrentItem() != 0) {
                VideoPlayerHelper.getInstance().destroy();
            } else if (!VideoPlayerHelper.getInstance().isShown()) {
                videoController.restartPlayback();
            }
        }
    }


    private class TabSelectListener implements BottomBar.OnTabSelectedListener {
        public static ChangeQuickRedirect redirect;

        @Override
        public boolean onTabSelectRequest(int index, View view) {
            if (PatchProxy.isSupport(new Object[]{new Integer(index), view}, this, redirect, false, 197, new Class[]{Integer.TYPE, View.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(index), view}, this, redirect, false, 197, new Class[]{Integer.TYPE, View.class}, Boolean.TYPE)).booleanValue();
            }
            // Moves the pager and then accepts every request; ViewPager clamps an index outside 0
            // to 1.
            viewPager.setCurrentItem(index);
            return true;
        }

        @Override
        public boolean shouldBlockTab(int index) {
            return false;
        }

        @Override
        public void onTabUnselected(int index, View view) {

        }

        @Override
        public void onTabReselected(int index, View view) {

        }

        @Override
        public void onTabDoubleClick(int index, View view) {

        }
    }


}
