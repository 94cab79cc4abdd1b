/*
 * Feed cell that shows a paging image carousel. createHolder inflates the layout and registers
 * this cell with the presenter. Binding stores the holder, sets the tips row visibility and asks
 * the presenter for banners of the cell's model; the result comes back through onBannersLoaded.
 * That callback builds a new pager adapter, sets looping and the indicator, and starts a timer
 * whose ticks the view holder turns into page advances; recycling the view stops the timer. The
 * cell keeps one context, one holder and one timer as fields, so loaded banners and ticks go to
 * the last bound holder.
 */
package com.ss.android.huimai.pm_feedui.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.common.utility.ScreenUtils;
import com.imbryk.viewPager.LoopViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.cell.ItemBinder;
import com.ss.android.huimai.pm_feedui.banner.callback.BannerCallbacks;
import com.ss.android.huimai.pm_feedui.banner.data.Banner;
import com.ss.android.huimai.pm_feedui.banner.support.BannerPagerAdapter;
import com.ss.android.huimai.pm_feedui.banner.support.BannerPresenter;
import com.ss.android.huimai.pm_feedui.cell2.MainBannerCellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;

import java.lang.ref.WeakReference;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class BannerFeedCell extends ItemBinder implements BannerCallbacks.BannerListCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor; it keeps this cell as the target for loaded banners.
     */
    private BannerCallbacks.BannerView presenter;
    /**
     * Set in bindBanner and read by onBannersLoaded and startAutoScroll, so banners must not
     * arrive before a bind.
     */
    private BannerViewHolder holder;
    private CellContext cellContext;
    private WeakReference<? extends View> viewRef;
    private BannerPagerAdapter adapter;
    /**
     * At most one timer runs per cell: startAutoScroll replaces it and stopAutoScroll clears it.
     */
    private AutoScrollTimer timer;

    public BannerFeedCell() {
        presenter = new BannerPresenter();
    }

    @Override
    public void onBindViewHolder(CellContext cellContext, ViewHolder viewHolder, Cell cell) {
        // Both bind entry points cast to the banner holder and cell types and route to bindBanner.
        bindBanner(cellContext, (BannerViewHolder) viewHolder, (MainBannerCellFactory.MainBannerCell) cell);
    }

    @Override
    public void onViewAttached(CellContext cellContext, ViewHolder viewHolder) {
        // onBind is empty, so attaching a view does no work; scrolling starts only once banners
        // load.
        onBind(cellContext, (BannerViewHolder) viewHolder);
    }

    @Override
    public ViewHolder onCreateViewHolder(CellContext cellContext, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(cellContext, layoutInflater, viewGroup);
    }

    @Override
    public void onViewRecycled(CellContext cellContext, ViewHolder viewHolder) {
        releaseHolder(cellContext, (BannerViewHolder) viewHolder);
    }

    @Override
    public void bindItem(CellContext cellContext, BaseViewHolder2 viewHolder2, Cell cell) {
        bindBanner(cellContext, (BannerViewHolder) viewHolder2, (MainBannerCellFactory.MainBannerCell) cell);
    }

    public void onBind(CellContext c, BannerViewHolder holder) {

    }

    public BannerViewHolder createHolder(CellContext c, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{c, inflater, parent}, this, changeQuickRedirect, false, 3276, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, BannerViewHolder.class)) {
            return (BannerViewHolder) PatchProxy.accessDispatch(new Object[]{c, inflater, parent}, this, changeQuickRedirect, false, 3276, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, BannerViewHolder.class);
        }
        // The stored context later supplies the adapter's context and the timer's activity.
        cellContext = c;
        viewRef = new WeakReference<View>(parent);
        View v = inflater.inflate(getLayoutId(), parent, false);
        BannerViewHolder holder = new BannerViewHolder(v, getViewType());
        // Only records this cell as the presenter's callback. No request is sent until bindBanner
        // calls showBanner, so createHolder must run before binding.
        presenter.requestBanners(this);
        return holder;
    }

    public void bindBanner(CellContext cellContext, BannerViewHolder holder, MainBannerCellFactory.MainBannerCell bannerCell) {
        if (PatchProxy.isSupport(new Object[]{cellContext, holder, bannerCell}, this, changeQuickRedirect, false, 3277, new Class[]{CellContext.class, BannerViewHolder.class, MainBannerCellFactory.MainBannerCell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder, bannerCell}, this, changeQuickRedirect, false, 3277, new Class[]{CellContext.class, BannerViewHolder.class, MainBannerCellFactory.MainBannerCell.class}, Void.TYPE);
            return;
        }
        this.holder = holder;
        // The bottom row follows the feed callback's isShowTips each time the cell is bound.
        if (FeedManager.getInstance().getFeedCallback().isShowTips()) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }
        // Starts the network request. Its result, or the fallback list, reaches onBannersLoaded.
        presenter.showBanner(bannerCell.getModel());
    }

    public void releaseHolder(CellContext cellContext, BannerViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{cellContext, holder}, this, changeQuickRedirect, false, 3278, new Class[]{CellContext.class, BannerViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder}, this, changeQuickRedirect, false, 3278, new Class[]{CellContext.class, BannerViewHolder.class}, Void.TYPE);
            return;
        }
        // Stopping the timer on recycle keeps ticks from moving a pager that is no longer shown.
        stopAutoScroll();
    }

    @Override
    public int getViewType() {
        return FeedCellType.ViewType.BANNER;
    }

    public int getLayoutId() {
        return R.layout.feedui_cell_type_banner;
    }

    @Override
    public void onBannersLoaded(List<Banner> banners) {
        if (PatchProxy.isSupport(new Object[]{banners}, this, changeQuickRedirect, false, 3280, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{banners}, this, changeQuickRedirect, false, 3280, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A fresh adapter is built on each load, so banners from an earlier load are not kept.
        adapter = new BannerPagerAdapter(cellContext);
        adapter.setItems(banners);
        adapter.notifyDataSetChanged();
        // Looping and the indicator are turned on only for two or more banners. A null, empty or
        // single-entry list leaves the indicator invisible but still laid out, and turns boundary
        // looping off.
        if (banners != null && banners.size() > 1) {
            holder.indicator.setVisibility(View.VISIBLE);
            holder.viewPager.setBoundaryLooping(true);
        } else {
            holder.indicator.setVisibility(View.INVISIBLE);
            holder.viewPager.setBoundaryLooping(false);
        }
        // The adapter is set before the indicator is attached and before the timer starts, because
        // onTick reads the adapter's count.
        holder.viewPager.setAdapter(adapter);
        holder.indicator.setViewPager(holder.viewPager);
        startAutoScroll();
    }

    public void startAutoScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3281, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3281, new Class[0], Void.TYPE);
            return;
        }
        // Stopping first keeps repeated loads from leaving several timers ticking the same pager.
        stopAutoScroll();
        timer = new AutoScrollTimer(cellContext.getActivity());
        // At 4000 ms the banner changes every four seconds until the timer is stopped or the
        // activity goes away.
        timer.setIntervalMs(4000);
        timer.setListener(holder);
        timer.start();
    }

    public void stopAutoScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3282, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3282, new Class[0], Void.TYPE);
            return;
        }
        if (timer != null) {
            timer.stop();
            // With the listener cleared, a tick already queued in the old timer reaches no holder.
            timer.setListener(null);
            timer = null;
        }
    }

    /**
     * Finds the pager, indicator, bottom row and banner frame once, sizes the frame, and acts as
     * the timer's tick listener.
     */
    public static class BannerViewHolder extends BaseViewHolder2<MainBannerCellFactory.MainBannerCell> implements AutoScrollTimer.TickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private LoopViewPager viewPager;
        private CircleIndicator indicator;
        private LinearLayout bottomLayout;
        private FrameLayout bannerLayout;

        private BannerViewHolder(View v, int viewType) {
            super(v, viewType);
            bannerLayout = v.findViewById(R.id.frame_banner_layout);
            viewPager = v.findViewById(R.id.lvp_viewpager);
            indicator = v.findViewById(R.id.ci_indicator);
            bottomLayout = v.findViewById(R.id.ll_banner_bottom);

            // Height keeps a 700:292 ratio to the screen width minus a 12dp margin on each side.
            ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
            // Without layout params, the frame keeps the height the layout declares.
            if (params != null) {
                // On a 1080 px wide screen at density 3, 12dp is 36 px, so the height is (1080 -
                // 72) * 292 / 700 = 420 px after integer division.
                params.height = (ScreenUtils.getScreenWidth(v.getContext().getApplicationContext()) - (int) ScreenUtils.dipToPx(v.getContext().getApplicationContext(), 12f) * 2) * 292 / 700;
                bannerLayout.setLayoutParams(params);
            }
        }

        @Override
        public void onTick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3283, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3283, new Class[0], Void.TYPE);
                return;
            }
            if (viewPager != null) {
                int current = viewPager.getCurrentItem();
                int size = viewPager.getAdapter().getCount();
                // Moves one page forward from the current position with animation on each tick.
                viewPager.setCurrentItem(current + 1, true);
            }
        }
    }
}
