/*
 * Shows search results for one keyword as a two-column grid of feed cells, with a bottom tab bar
 * that picks the listing order and toggles a price sort. Arguments written by newInstance or
 * attachArguments are read in onActivityCreated. That method then wires the views, subscribes to
 * the view model's LiveData and registers the tracker and this fragment as controllers on the cell
 * container before calling startSearch. User actions become view model calls: tab changes go to
 * loadPage, pull-to-refresh to reload, and reaching the list bottom to refreshSearch. Cell lists
 * come back through getCellLiveData into the adapter, and onGoodsShown and onGoodsClicked forward
 * to trackStay and openGoods with the tracker.
 */
package com.ss.android.huimai.pm_feedui.search.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.pi_feed.service.FeedEventLogger;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.adapter.FeedCellAdapter;
import com.ss.android.huimai.pm_feedui.search.list.SearchFeedView;
import com.ss.android.huimai.pm_feedui.tracking.FeedTracker;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.h.AnimatorFactory;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.android.uikit.view.BottomBar;
import com.evsaria.android.uikit.view.LoadLayout;

import java.util.List;

/**
 * 描述：搜索结果
 */
public class SearchResultFragment extends BaseLoadingFragment implements View.OnClickListener, SearchFeedView, BottomBar.OnTabSelectedListener, LoadLayout.OnRefreshListener {

    /**
     * Robust redirect slot. Each method first asks PatchProxy.isSupport whether this redirect
     * handles the call. If it does, accessDispatch runs instead and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "a";
    private SearchResultViewModel viewModel;
    private RecyclerView recyclerView; //recyclerView view
    private ImageView priceFilterImage; //价格筛选 view
    private ImageView scrollToTopView; //isScrollToTop view
    private BottomBar bottomBar;
    private FeedTracker tracker;
    private String pageId;
    private String keyword;
    private String sourceSearch;
    /**
     * Built in readArguments as sourceSearch + "_" + keyword and handed to both the tracker and
     * startSearch.
     */
    private String searchKey;
    /**
     * Direction of the tab 2 price sort. It starts true, is reset to true when tab 2 is left, and
     * flips on each reselect of tab 2.
     */
    private boolean ascending = true;
    private FeedCellAdapter adapter;
    /**
     * Shared by the adapter and the controller registrations in onActivityCreated, so both see the
     * same tracker and SearchFeedView.
     */
    private CellContext container;

    @Override
    public ViewModel createViewModel() {
        // Returns the field filled by initViewModel, so it is null if the base class asks before
        // onActivityCreated has run.
        return getViewModel();
    }

    public SearchResultViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Creates a fresh fragment and stores the three values as arguments, so they are restored
     * along with the fragment.
     */
    public static Fragment newInstance(String pageId, String keyword, String sourceSearch) {

        if (PatchProxy.isSupport(new Object[]{pageId, keyword, sourceSearch}, null, changeQuickRedirect, true, 3366, new Class[]{String.class, String.class, String.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{pageId, keyword, sourceSearch}, null, changeQuickRedirect, true, 3366, new Class[]{String.class, String.class, String.class}, Fragment.class);
        }
        return attachArguments(new SearchResultFragment(), pageId, keyword, sourceSearch);
    }

    public static Fragment attachArguments(Fragment fragment, String pageId, String keyword, String sourceSearch) {

        if (PatchProxy.isSupport(new Object[]{fragment, pageId, keyword, sourceSearch}, null, changeQuickRedirect, true, 3367, new Class[]{Fragment.class, String.class, String.class, String.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{fragment, pageId, keyword, sourceSearch}, null, changeQuickRedirect, true, 3367, new Class[]{Fragment.class, String.class, String.class, String.class}, Fragment.class);
        }
        Bundle bundle = new Bundle();
        // These keys must match the ones read in readArguments.
        bundle.putString("page_id", pageId);
        bundle.putString("keyword", keyword);
        bundle.putString("source_search", sourceSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedui_search_result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3368, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3368, new Class[]{Bundle.class}, void.class);
            return;
        }
        // The view model is created before super.onActivityCreated, so createViewModel already
        // returns it during that call.
        initViewModel();
        super.onActivityCreated(savedInstanceState);
        readArguments();
        initViews();
        observeViewModel();
        // The tracker is created only here, so onGoodsShown and onGoodsClicked pass a null
        // tracker if they are called earlier.
        tracker = new FeedTracker(pageId, searchKey);
        container.putController(FeedEventLogger.class, tracker);
        container.putController(SearchFeedView.class, this);
        getViewModel().startSearch(pageId, searchKey, keyword);
        bottomBar.setSelection(0);
        tracker.trackPageView();
    }

    private void initViewModel() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3369, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3369, new Class[0], void.class);
            return;
        }
        // ViewModelProviders.of(this) scopes the model to this fragment, so a recreated view
        // reuses the same SearchResultViewModel and its LiveData.
        viewModel = ViewModelProviders.of(this).get(SearchResultViewModel.class);
    }

    public void readArguments() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3370, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3370, new Class[0], void.class);
            return;
        }
        Bundle bundle = getArguments();
        // Without arguments all four fields stay null, and startSearch then receives null for
        // pageId, searchKey and keyword.
        if (bundle != null) {
            pageId = bundle.getString("page_id");
            // The "" defaults keep concat from failing when a key is absent. For example,
            // sourceSearch "home" and keyword "shoes" give searchKey "home_shoes"; with no source
            // it becomes "_shoes".
            keyword = bundle.getString("keyword", "");
            sourceSearch = bundle.getString("source_search", "");
            searchKey = sourceSearch.concat("_").concat(keyword);
        }
    }

    private void initViews() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3371, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3371, new Class[0], void.class);
            return;
        }
        bottomBar = (BottomBar) findView(R.id.bottom_bar);
        bottomBar.setOnTabSelectedListener(this);
        priceFilterImage = (ImageView) findView(R.id.search_filter_price_img);
        scrollToTopView = (ImageView) findView(R.id.image_scroll_to_top);
        scrollToTopView.setOnClickListener(this);
        getLoadLayout().setOnRefreshListener(this);
        recyclerView = (RecyclerView) findView(R.id.recycler_content);
        // Two columns per row; getSpanSize below decides how many of them each cell occupies.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getSpanSize(int position) {

                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 3384, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 3384, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
                }
                // Cells of SINGLE_SPAN_TYPE fill one column, so two sit side by side; every other
                // type takes the full row of 2. The adapter must already be set, since layout asks
                // this for each position.
                return adapter.getItemViewType(position) == FeedCellType.FeedCellTypeConst.SINGLE_SPAN_TYPE ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Drives both paging and the scroll-to-top button, but only when scrolling stops.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener());
        // The container must exist before the adapter, which takes it in its constructor.
        container = createContainer();
        adapter = new FeedCellAdapter(container);
        recyclerView.setAdapter(adapter);
    }

    public CellContext createContainer() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3372, new Class[0], CellContext.class)) {
            return (CellContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3372, new Class[0], CellContext.class);
        }
        FragmentActivity activity = getActivity();
        // Returns null when the fragment is not attached to an activity.
        return activity != null ? new CellContext(activity, this) : null;
    }

    private void observeViewModel() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3373, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3373, new Class[0], void.class);
            return;
        }
        getViewModel().getLoadingState().observe(this, new Observer<Boolean>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Boolean isLoading) {

                if (PatchProxy.isSupport(new Object[]{isLoading}, this, changeQuickRedirect, false, 3385, new Class[]{Boolean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{isLoading}, this, changeQuickRedirect, false, 3385, new Class[]{Boolean.class}, void.class);
                    return;
                }
                // Null states are ignored. The list is white while loading and light gray
                // (#FAFAFA) otherwise.
                if (recyclerView != null && isLoading != null) {
                    if (isLoading) {
                        recyclerView.setBackgroundColor(Color.WHITE);
                    } else {
                        recyclerView.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    }
                }
            }
        });
        getViewModel().getCellLiveData().observe(this, new Observer<List<Cell>>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable List<Cell> cells) {

                if (PatchProxy.isSupport(new Object[]{cells}, this, changeQuickRedirect, false, 3386, new Class[]{List.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{cells}, this, changeQuickRedirect, false, 3386, new Class[]{List.class}, void.class);
                    return;
                }
                // Each emitted list replaces the adapter's cells wholesale through updateCells.
                if (adapter != null) {
                    adapter.updateCells(cells);
                }
            }
        });
    }

    @Override
    public void onRefresh() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3374, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3374, new Class[0], void.class);
        } else {
            // Pull-to-refresh hands the whole reload to the view model; the new cells arrive
            // through the cell observer.
            getViewModel().reload();
        }
    }

    @Override
    public void onClick(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3375, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3375, new Class[]{View.class}, void.class);
            return;
        }
        // Only the scroll-to-top image is registered with this listener, so other views are
        // ignored.
        if (scrollToTopView == view) {
            scrollToTop();
        }
    }

    /**
     * scroll to top
     */
    public void scrollToTop() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3376, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3376, new Class[0], void.class);
            return;
        }
        if (recyclerView == null) {
            return;
        }
        // Jumps without animation and hides the button right away instead of waiting for the next
        // idle scroll event.
        recyclerView.scrollToPosition(0);
        scrollToTopView.setVisibility(View.GONE);
    }

    /**
     * 按价格筛选
     *
     * @param flag true:升序 false:降序
     */
    private void sortByPrice(boolean flag) {

        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3377, new Class[]{Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3377, new Class[]{Boolean.TYPE}, void.class);
            return;
        }
        // Mode 2 is the price listing. The second argument is 0 for ascending and 1 for
        // descending, so sortByPrice(false) sends loadPage(2, 1).
        getViewModel().loadPage(2, !flag ? 1 : 0);
    }

    @Override
    public boolean shouldBlockTab(int index) {
        // No tab is ever blocked, so every tap reaches onTabSelectRequest.
        return false;
    }

    @Override
    public boolean onTabSelectRequest(int index, View selectV) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index), selectV}, this, changeQuickRedirect, false, 3378, new Class[]{Integer.TYPE, View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index), selectV}, this, changeQuickRedirect, false, 3378, new Class[]{Integer.TYPE, View.class}, Boolean.TYPE)).booleanValue();
        }
        // Tab 0 sends loadPage(0, 0), tab 1 sends loadPage(1, 0), and tab 2 starts the price sort
        // ascending. Any other index returns false.
        if (index == 0) {
            getViewModel().loadPage(0, 0);
            return true;
        } else if (index == 1) {
            getViewModel().loadPage(1, 0);
            return true;
        } else if (index == 2) {
            // Entering tab 2 always starts ascending, which agrees with ascending being true at
            // start and after onTabUnselected.
            sortByPrice(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTabUnselected(int index, View unselectV) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index), unselectV}, this, changeQuickRedirect, false, 3379, new Class[]{Integer.TYPE, View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index), unselectV}, this, changeQuickRedirect, false, 3379, new Class[]{Integer.TYPE, View.class}, void.class);
            return;
        }
        // Leaving tab 2 restores the neutral price icon and direction, so the next visit starts
        // low-to-high again.
        if (index == 2) {
            priceFilterImage.setImageResource(R.drawable.feedui_pic_filter_normal_selector);
            ascending = true;
        }
    }

    @Override
    public void onTabDoubleClick(int index, View selectV) {

    }

    @Override
    public void onTabReselected(int index, View selectV) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index), selectV}, this, changeQuickRedirect, false, 3380, new Class[]{Integer.TYPE, View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index), selectV}, this, changeQuickRedirect, false, 3380, new Class[]{Integer.TYPE, View.class}, void.class);
            return;
        }
        // Starting from ascending true, the first reselect of tab 2 sets it to false, shows the
        // high-to-low icon and calls loadPage(2, 1). The second reselect returns to low-to-high
        // with loadPage(2, 0).
        if (index == 2) {
            ascending = !ascending;
            priceFilterImage.setImageResource(ascending ? R.drawable.feedui_pic_filter_low_to_high : R.drawable.feedui_pic_filter_high_to_low);
            sortByPrice(ascending);
        }
    }

    @Override
    public void onGoodsShown(String goodsId, String searchWord, String campaignId) {

        if (PatchProxy.isSupport(new Object[]{goodsId, searchWord, campaignId}, this, changeQuickRedirect, false, 3381, new Class[]{String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{goodsId, searchWord, campaignId}, this, changeQuickRedirect, false, 3381, new Class[]{String.class, String.class, String.class}, void.class);
            return;
        }
        // Passes the tracker made in onActivityCreated so the view model can record the exposure
        // against this page and search key.
        getViewModel().trackStay(tracker, goodsId, searchWord, campaignId);
    }

    @Override
    public void onGoodsClicked(String goodsId, String searchWord, String campaignId) {

        if (PatchProxy.isSupport(new Object[]{goodsId, searchWord, campaignId}, this, changeQuickRedirect, false, 3382, new Class[]{String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{goodsId, searchWord, campaignId}, this, changeQuickRedirect, false, 3382, new Class[]{String.class, String.class, String.class}, void.class);
            return;
        }
        // Opening the goods page needs the fragment's context, which is null when the fragment is
        // detached.
        getViewModel().openGoods(tracker, getContext(), goodsId, searchWord, campaignId);
    }

    /**
     * updateScrollToTopVisibility
     */
    private void updateScrollToTopVisibility() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3383, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3383, new Class[0], void.class);
            return;
        }
        // The cast is valid because the layout manager set in initViews is a GridLayoutManager,
        // which extends LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();
        ApiLog.logDebug(TAG, "firstVisibleItemPosition:" + pos);
        AnimatorFactory animatorFactory = FeedManager.getInstance().getFeedCallback().getAppEnvironment().getAnimatorFactory();
        // Without an animator factory from the app environment, the button's visibility is left
        // unchanged.
        if (animatorFactory != null) {
            if (pos > 0) {
                // The visibility check keeps the fade-in from restarting on every idle event while
                // the button is already shown.
                if (scrollToTopView.getVisibility() != View.VISIBLE) {
                    scrollToTopView.setVisibility(View.VISIBLE);
                    animatorFactory.createAnimator(scrollToTopView, 0f, 1.0f);
                }
            } else {
                // When the first item is visible again (pos 0), or the list is empty (pos -1), the
                // button is made invisible.
                if (scrollToTopView.getVisibility() != View.INVISIBLE) {
                    scrollToTopView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Inner, not static, so it can reach the fragment's view model and the scroll-to-top logic.
     */
    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {

            if (PatchProxy.isSupport(new Object[]{recyclerView, Integer.valueOf(state)}, this, changeQuickRedirect, false, 3387, new Class[]{RecyclerView.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, Integer.valueOf(state)}, this, changeQuickRedirect, false, 3387, new Class[]{RecyclerView.class, int.class}, void.class);
                return;
            }

            // Dragging and settling states are skipped, so the button and paging are checked once
            // per completed scroll.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                updateScrollToTopVisibility();
                SearchResultViewModel model = getViewModel();
                // When no further page exists, the bottom check and request are skipped.
                if (!model.hasMore()) {
                    return;
                }

                // A search already in flight stops this request, so repeated idle events near the
                // bottom do not send duplicate page loads.
                if (model.isSearching()) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalCount = recyclerView.getLayoutManager().getItemCount();

                // With 20 items, paging starts once position 16 or later is visible. With an empty
                // list, the last visible position is -1, which is at least -4, so an idle event
                // still loads the next page (refreshSearch) when hasMore is true.
                boolean isBottom =
                        layoutManager.findLastVisibleItemPosition() >= totalCount - 4;

                // Another page is requested only when the last visible position is within four
                // items of the end.
                if (isBottom) {
                    model.refreshSearch();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (PatchProxy.isSupport(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this, changeQuickRedirect, false, 3388, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this, changeQuickRedirect, false, 3388, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, void.class);
                return;
            }
            // Nothing is done per scroll step; all work waits for the idle state in
            // onScrollStateChanged.
            super.onScrolled(recyclerView, dx, dy);
        }
    }
}
