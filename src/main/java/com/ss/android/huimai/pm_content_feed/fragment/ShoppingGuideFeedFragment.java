/*
 * Shows a two-column staggered feed of cells from ShoppingGuideViewModel, with pull-to-refresh, a
 * retry path from the loading layout, paging near the end of the list and a scroll-to-top button.
 * onActivityCreated wires the views, subscribes to three LiveData streams of the view model,
 * records a page view and starts the first load. The observers then push cell lists, scroll
 * positions and change signals into the adapter and layout manager. Scroll-idle events drive both
 * the top button's visibility and the load-more check. Cells reach the fragment through the
 * ContentFeedCallback it registers in the CellContext. Most methods first ask PatchProxy whether a
 * replacement exists; if so, they dispatch to it and skip their own body.
 */
package com.ss.android.huimai.pm_content_feed.fragment;

import android.arch.lifecycle.Observer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.ies.uikit.util.StatusBarUtils;
import com.ss.android.huimai.api.log.ApiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feed.ContentFeedCallback;
import com.ss.android.huimai.pm_content_feed.ContentFeedService;
import com.ss.android.huimai.pm_content_feed.R;
import com.ss.android.huimai.pm_content_feed.fragment.list.FeedAdapter;
import com.ss.android.huimai.pm_content_feed.fragment.viewmodel.ShoppingGuideViewModel;
import com.ss.android.huimai.pm_content_feed.tracking.VideoFeedTracker;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.evsaria.android.base.model.h.AnimatorFactory;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.android.uikit.base.fragment.LoadingCallback;
import com.evsaria.android.uikit.view.LoadLayout;

import java.util.List;

/**
 * Acts as the refresh listener for both SwipeRefreshLayout and LoadLayout, since both interfaces
 * declare onRefresh(). It is also the click listener for the top button and the
 * ContentFeedCallback handed to the cells.
 */
public class ShoppingGuideFeedFragment extends BaseLoadingFragment<ShoppingGuideViewModel> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ContentFeedCallback, LoadingCallback, LoadLayout.OnRefreshListener {
    /**
     * Static hook that every PatchProxy check in this class passes in. The inner ScrollListener
     * and each anonymous observer declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only as the log tag for the first-visible-position debug line.
     */
    private static final String TAG = "b";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FeedAdapter adapter;
    /**
     * Kept as a field so the position observer can scroll without reading and casting the
     * RecyclerView's manager.
     */
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Moves between VISIBLE, INVISIBLE and GONE. scrollToTop sets GONE, and the idle-scroll check
     * later switches it to INVISIBLE or VISIBLE.
     */
    private ImageView scrollToTopView;
    /**
     * Created in onActivityCreated and read by onClick, onHiddenChanged, showError and
     * loadCategory.
     */
    private VideoFeedTracker tracker;
    private CellContext container;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping_guide_feed;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a replacement, the call goes there and the rest of the method is
        // skipped. The same guard opens most methods below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2923, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2923, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onActivityCreated(savedInstanceState);
        // initViews runs before observeViewModel, so adapter and layoutManager exist when the
        // observers receive their first values. The observers skip their work while these fields
        // are null.
        initViews();
        observeViewModel();

        // The same "119" string is given to the tracker here and to the view model's category
        // below.
        tracker = new VideoFeedTracker("119");
        tracker.trackPageView();

        // The category is set before onRefresh so that the first loadGuide call already sees it.
        getViewModel().setCategory("119");
        onRefresh();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2924, new Class[0], Void.TYPE);
            return;
        }

        refreshLayout = (SwipeRefreshLayout) findView(R.id.feed_swipe_refresh);
        recyclerView = (RecyclerView) findView(R.id.recycler_content);
        scrollToTopView = (ImageView) findView(R.id.image_scroll_to_top);

        // Must follow the findView calls, because adjustTopPadding writes padding onto
        // refreshLayout.
        adjustTopPadding();

        // The retry action of the loading layout and the swipe gesture both end in the same
        // onRefresh, so they trigger the same loadGuide call.
        getLoadLayout().setOnRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.orange_fa704a);
        scrollToTopView.setOnClickListener(this);

        // Two vertical spans. This span count sizes the position arrays read in ScrollListener and
        // updateScrollToTopVisibility.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // createCellContext returns null when the fragment has no activity, so this step
        // relies on being attached.
        container = createCellContext();
        // Registers this fragment under ContentFeedCallback.class in the context that the adapter
        // is built from.
        container.putController(ContentFeedCallback.class, this);
        adapter = new FeedAdapter(container);
        recyclerView.setAdapter(adapter);
        // All paging and the top-button visibility updates are driven from this listener.
        recyclerView.addOnScrollListener(new ScrollListener());
    }

    /**
     * Inner, not static, so it can reach getViewModel() and the fragment's views directly.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 2942, new Class[]{RecyclerView.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 2942, new Class[]{RecyclerView.class, int.class}, Void.TYPE);
                return;
            }

            //滑动停止的时候才做处理
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateScrollToTopVisibility();
                // The hasMore and isLoading checks come after the visibility update, so the button
                // still updates when paging is finished or a request is in flight. They also stop
                // a second request from starting while one is running.
                if (!getViewModel().hasMore()) {
                    return;
                }
                if (getViewModel().isLoading()) {
                    return;
                }

                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                //可以通过manager的findLastVisibleItemPositions获得各列中各自最后一个可见的item的位置
                int itemCount = recyclerView.getLayoutManager().getItemCount();
                // The array has one slot per span, so it holds two positions here. Each slot
                // receives the last visible adapter position in that column.
                int[] findLastCompletelyVisibleItemPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                //然后调用manager的getItemCount()获得item的总数，
                //然后判断各列中最后一个可见的item的最大位置是否已到总数-4，根据结果决定是否加载更多
                boolean update = findMaxPosition(findLastCompletelyVisibleItemPositions) >= itemCount - 4;
                // Example: 20 items with last visible positions 14 and 16 gives a maximum of 16,
                // which is at least 20 - 4 = 16, so reload runs. With positions 10 and 12 it does
                // not.
                if (update) {
                    getViewModel().reload();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 2943, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 2943, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE);
                return;
            }

            // Adds nothing beyond the patch guard. The per-frame scroll position is not used; only
            // idle state changes matter.
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    private void adjustTopPadding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2925, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2925, new Class[0], Void.TYPE);
            return;
        }

        // On SDK 23 and above, the refresh layout is pushed down by the status bar height. Its
        // other padding is reset to zero. Below 23, the padding is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
            refreshLayout.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    private void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2926, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2926, new Class[0], Void.TYPE);
            return;
        }

        // Observing with the fragment as LifecycleOwner delivers values only while it is at least
        // started, and removes the observer when it is destroyed.
        getViewModel().getItemsLiveData().observe(this, new Observer<List<Cell>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable List<Cell> cellDatas) {
                onItemsChanged(cellDatas);
            }

            public void onItemsChanged(@Nullable List<Cell> cellDatas) {

                if (PatchProxy.isSupport(new Object[]{cellDatas}, this, changeQuickRedirect, false, 2939, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cellDatas}, this, changeQuickRedirect, false, 2939, new Class[]{List.class}, Void.TYPE);
                    return;
                }

                if (adapter != null) {
                    // The whole list is handed to the adapter, including a null value, which the
                    // observer does not filter out.
                    adapter.updateCells(cellDatas);
                }
            }
        });
        getViewModel().getPositionLiveData().observe(this, new Observer<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Integer position) {
                onPositionChanged(position);
            }

            public void onPositionChanged(@Nullable Integer position) {

                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 2940, new Class[]{Integer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 2940, new Class[]{Integer.class}, Void.TYPE);
                    return;
                }

                // A null position is ignored. Offset 0 places the target item flush with the top
                // edge of the list.
                if (layoutManager != null && position != null) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        // A Void stream works as a pure signal: only the fact that a value was posted matters, and
        // it triggers a full rebind.
        getViewModel().getItemChangedLiveData().observe(this, new Observer<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Void aVoid) {
                onDataSetChanged(aVoid);
            }

            public void onDataSetChanged(@Nullable Void aVoid) {

                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, 2941, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, 2941, new Class[]{Void.class}, Void.TYPE);
                    return;
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Called only from initViews in this file. Both the activity and this fragment are passed into
     * the new context.
     */
    public CellContext createCellContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2927, new Class[0], CellContext.class)) {
            return (CellContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2927, new Class[0], CellContext.class);
        }

        FragmentActivity activity = getActivity();
        return activity != null ? new CellContext(activity, this) : null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2928, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2928, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        super.onHiddenChanged(hidden);
        // A page view is recorded each time the fragment becomes visible again, in addition to the
        // one recorded in onActivityCreated.
        if (!hidden) {
            tracker.trackPageView();
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2929, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2929, new Class[0], Void.TYPE);
            return;
        }

        // Shared by the swipe gesture, the loading-layout retry, the first load and scrollToTop.
        // Each path calls loadGuide.
        getViewModel().loadGuide();
    }

    public void onRefresh3() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2930, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2930, new Class[0], Void.TYPE);
            return;
        }

        // Calls the view model's refresh, whereas onRefresh calls loadGuide.
        getViewModel().refresh();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2931, new Class[]{ View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2931, new Class[]{ View.class}, Void.TYPE);
            return;
        }

        // Identity comparison: clicks from any other view are ignored, and the return-top event is
        // tracked before scrolling.
        if (scrollToTopView == v) {
            tracker.trackReturnTop();
            scrollToTop();
        }
    }

    public void scrollToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2932, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2932, new Class[0], Void.TYPE);
            return;
        }

        // Returns early when called before initViews has assigned the RecyclerView.
        if (recyclerView == null) {
            return;
        }

        recyclerView.scrollToPosition(0);
        // GONE hides the button straight away. The next idle scroll will set it to INVISIBLE or
        // VISIBLE.
        scrollToTopView.setVisibility(View.GONE);
        // Jumping to the top also starts a new loadGuide call.
        onRefresh();
    }

    @Override
    public void showContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2933, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2933, new Class[0], Void.TYPE);
            return;
        }

        super.showContent();
        // Stops the swipe spinner once content is shown, whichever path started the load.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2934, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2934, new Class[0], Void.TYPE);
            return;
        }

        super.showLoadError();
        // Also stops the spinner on failure, so a failed pull does not leave it spinning.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(int position, String title) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), title}, this, changeQuickRedirect, false, 2935, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), title}, this, changeQuickRedirect, false, 2935, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }

        // The title goes to the tracker, and the position goes to the view model, which opens the
        // guide with this fragment's context.
        tracker.openDetail(title);
        getViewModel().openGuide(getContext(), position);
    }

    @Override
    public void loadCategory(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 2936, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 2936, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Only records the category as read with the tracker. No data is loaded here.
        tracker.markRead(category);
    }

    @Override
    public void notifyDataSetChanged(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2937, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2937, new Class[0], Void.TYPE);
            return;
        }

        // A callback from the cells causes a scroll to the top, which also hides the button and
        // calls onRefresh.
        scrollToTop();
    }

    private void updateScrollToTopVisibility(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2938, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2938, new Class[0], Void.TYPE);
            return;
        }

        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

        // Takes the smallest first-visible position across both spans, so the button appears only
        // once every column has moved past item 0.
        int firstVisibleItemPosition = findMinPosition(layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]));
        ApiLog.logDebug(TAG, "firstVisibleItemPosition:" + firstVisibleItemPosition);

        AnimatorFactory animatorFactory = ContentFeedService.getInstance().getService().getAppEnvironment().getAnimatorFactory();

        // With no animator factory, the visibility is left unchanged.
        if (animatorFactory != null) {
            // Example: first-visible positions 0 and 3 give a minimum of 0, so the button becomes
            // INVISIBLE. Positions 2 and 3 give 2, so it becomes VISIBLE and the factory is called
            // with 0f and 1f.
            if (firstVisibleItemPosition > 0) {
                if (scrollToTopView.getVisibility() != View.VISIBLE) {
                    scrollToTopView.setVisibility(View.VISIBLE);
                    animatorFactory.createAnimator(scrollToTopView, 0f, 1f);
                }
            } else if (scrollToTopView.getVisibility() != View.INVISIBLE) {
                scrollToTopView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns Integer.MAX_VALUE for an empty array. That is greater than 0, so it would count as
     * scrolled.
     */
    private int findMinPosition(int minPositions[]) {
        int minSize = Integer.MAX_VALUE;
        for (int value : minPositions) {
            if (value < minSize) {
                minSize = value;
            }
        }
        return minSize;
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array. That is below any itemCount - 4 reached from a
     * non-negative count, so no load would start.
     */
    private int findMaxPosition(int maxPositions[]) {
        int maxSize = Integer.MIN_VALUE;
        for (int value : maxPositions) {
            if (value > maxSize) {
                maxSize = value;
            }
        }
        return maxSize;
    }
}
