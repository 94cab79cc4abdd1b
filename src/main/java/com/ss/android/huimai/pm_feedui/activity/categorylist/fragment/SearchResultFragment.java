/*
 * Shows a category's goods in a two-column RecyclerView, with cell lists pushed from
 * CategoryFragmentViewModel's LiveData into a FeedCellAdapter. User actions become view model
 * requests. A BottomBar picks tab 0, 1 or 2, and tabIndex and priceAscending (flipped by
 * reselecting tab 2) go with refresh and next-page requests. Coming to rest near the end asks for
 * the next page, and a scroll-to-top button appears once the first visible item is past position
 * 0. onActivityCreated must run first, since it reads the arguments, builds the views, adapter and
 * container, and starts observing.
 */
package com.ss.android.huimai.pm_feedui.activity.categorylist.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.adapter.FeedCellAdapter;
import com.ss.android.huimai.pm_feedui.search.list.SearchFeedView;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.h.AnimatorFactory;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.android.uikit.view.BottomBar;
import com.evsaria.android.uikit.view.LoadLayout;

import java.util.List;

public class SearchResultFragment extends BaseLoadingFragment<CategoryFragmentViewModel> implements View.OnClickListener, SearchFeedView, BottomBar.OnTabSelectedListener, LoadLayout.OnRefreshListener {
    /**
     * Static hook read at the top of most methods: when PatchProxy.isSupport accepts it,
     * PatchProxy.accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect15;
    /**
     * Created in initViews and filled by the LiveData observer; the span lookup also reads view
     * types from it during layout.
     */
    private FeedCellAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView scrollToTopButton;
    /**
     * Shared with the adapter; holds null when createContainer ran while the fragment had no
     * activity.
     */
    private CellContext container;
    /**
     * Taken from the "cids" argument and stays null when the fragment has no arguments; handed to
     * the view model on creation and again with every refresh.
     */
    private String categoryIds;
    private ImageView priceFilterImage;
    /**
     * Sort direction for the price tab (2): flipped each time tab 2 is reselected and reset to
     * true when it is unselected; passed with refresh and next-page requests.
     */
    private boolean priceAscending = true;
    /**
     * Current tab, 0 to 2, set only by onTabSelectRequest; refresh and load-more read it so extra
     * pages match the tab on screen.
     */
    private int tabIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedui_search_result;
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect15, false, 3170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect15, false, 3170, new Class[0], Void.TYPE);
            return;
        }
        // Pull-to-refresh reloads with the current tab and sort, so a refresh keeps the user's
        // choices.
        getViewModel().loadCategory(categoryIds, tabIndex, priceAscending);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect15, false, 3171, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect15, false, 3171, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Arguments are read first so categoryIds is already set when it is handed to the view
        // model below.
        readArguments();
        initViews();
        // Observing starts after initViews because the observer writes into the adapter created
        // there.
        observeViewModel();
        getViewModel().setCategoryIds(categoryIds);
        // Registers this fragment in the container, keyed by the SearchFeedView interface it
        // implements; this has to follow initViews, which creates the container.
        container.putController(SearchFeedView.class,this);
    }

    private void readArguments() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect15, false, 3172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect15, false, 3172, new Class[0], Void.TYPE);
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryIds = bundle.getString("cids");
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect15, false, 3173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect15, false, 3173, new Class[0], Void.TYPE);
            return;
        }
        recyclerView = (RecyclerView) findView(R.id.recycler_content);
        // Two spans per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public int getSpanSize(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 3183, new Class[]{int.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 3183, new Class[]{int.class}, Integer.TYPE)).intValue();
                }
                // Runs only during layout, which happens after adapter is assigned further down in
                // this method.
                final int cellType = adapter.getItemViewType(position);
                // Grid items take one of the two spans and every other cell type the full row: a
                // header followed by four grid items lays out as one wide row and then two rows of
                // two.
                return (cellType == FeedCellType.FeedCellTypeConst.GRID_ITEM) ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        container = createContainer();
        adapter = new FeedCellAdapter(container);
        recyclerView.setAdapter(adapter);
        // Drives both load-more and the scroll-to-top button.
        recyclerView.addOnScrollListener(new ScrollListener());
        getLoadLayout().setOnRefreshListener(this);
        priceFilterImage = (ImageView) findView(R.id.search_filter_price_img);
        scrollToTopButton = (ImageView) findView(R.id.image_scroll_to_top);
        scrollToTopButton.setOnClickListener(this);
        BottomBar bottomBar = (BottomBar) findView(R.id.bottom_bar);
        bottomBar.setOnTabSelectedListener(this);
        // Done last, once the adapter, container and tab listener exist, so a selection callback
        // can reach this fragment and its view model.
        bottomBar.setSelection(0);
    }

    private CellContext createContainer() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect15, false, 3174, new Class[0], CellContext.class)) {
            return (CellContext) PatchProxy.accessDispatch(new Object[0], this, patchRedirect15, false, 3174, new Class[0], CellContext.class);
        }
        FragmentActivity activity = getActivity();
        // Returns null when the fragment is not attached to an activity.
        return (activity != null) ? (new CellContext(activity, this)) : null;
    }

    // -----------------
    // ViewModel Observers
    // -----------------

    private void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect15, false, 3175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect15, false, 3175, new Class[0], Void.TYPE);
            return;
        }
        // Observed with the fragment as lifecycle owner; each emitted list replaces the adapter's
        // cells through onCellsChanged.
        getViewModel().getListLiveData().observe(this, new Observer<List<Cell>>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(List<Cell> data) {
                onCellsChanged(data);
            }

            public void onCellsChanged(List<Cell> cells) {
                if (PatchProxy.isSupport(new Object[]{cells}, this, patchRedirect, false, 3184, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cells}, this, patchRedirect, false, 3184, new Class[]{List.class}, Void.TYPE);
                    return;
                }
                adapter.updateCells(cells);
            }
        });
    }

    @Override
    public void onGoodsClicked(String goodsId, String searchWord, String campaignId) {
        if(PatchProxy.isSupport(new Object[]{goodsId, searchWord, campaignId}, this, patchRedirect15, false, 3176, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsId, searchWord, campaignId}, this, patchRedirect15, false, 3176, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Click tracking is handed to the view model together with the search word and campaign
        // id.
        getViewModel().trackClick(getContext(), goodsId, searchWord, campaignId);
    }

    @Override
    public void onGoodsShown(String goodsId, String searchWord, String campaignId) {

    }

    @Override
    public boolean onTabSelectRequest(int position, View v) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), v}, this, patchRedirect15, false, 3177, new Class[]{Integer.TYPE, View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position), v}, this, patchRedirect15, false, 3177, new Class[]{Integer.TYPE, View.class}, Boolean.TYPE)).booleanValue();
        }
        // Every accepted tab loads its first page in ascending order without reading
        // priceAscending, which matches onTabUnselected resetting it to true whenever tab 2 loses
        // selection.
        switch (position) {
            case 0:
                tabIndex = 0;
                getViewModel().requestFirstPage(0, true);
                return true;
            case 1:
                tabIndex = 1;
                getViewModel().requestFirstPage(1, true);
                return true;
            case 2:
                tabIndex = 2;
                getViewModel().requestFirstPage(2, true); //第一次点击使用正序
                return true;
        }
        // Any position other than 0, 1 or 2 is refused.
        return false;
    }

    @Override
    public boolean shouldBlockTab(int tabIndex) {
        return false;
    }

    @Override
    public void onTabUnselected(int position, View v) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), v}, this, patchRedirect15, false, 3178, new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), v}, this, patchRedirect15, false, 3178, new Class[]{Integer.TYPE, View.class}, Void.TYPE);
            return;
        }
        // Leaving the price tab restores ascending order and the neutral filter icon, so the next
        // visit starts ascending again.
        if (position == 2) {
            priceAscending = true;
            priceFilterImage.setImageResource(R.drawable.feedui_pic_filter_normal_selector);
        }
    }

    @Override
    public void onTabReselected(int position, View v) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), v}, this, patchRedirect15, false, 3179, new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), v}, this, patchRedirect15, false, 3179, new Class[]{Integer.TYPE, View.class}, Void.TYPE);
            return;
        }
        if (position == 2) {  //点击了"价格"
            // Each reselect flips the order: the first reselect after selecting gives descending,
            // the next ascending, and the icon and the first-page request follow the new value.
            priceAscending = !priceAscending;
            priceFilterImage.setImageResource(priceAscending ? R.drawable.feedui_pic_filter_low_to_high : R.drawable.feedui_pic_filter_high_to_low);
            getViewModel().requestFirstPage(2, priceAscending);
        }
    }

    @Override
    public void onTabDoubleClick(int position, View view) {

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect15, false, 3180, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect15, false, 3180, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (scrollToTopButton == v) {
            // Despite its name, notifyDataSetChanged only scrolls to the top and hides the button;
            // the adapter is not notified.
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect15, false, 3181, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect15, false, 3181, new Class[0], Void.TYPE);
            return;
        }
        // Returns early when initViews has not yet set the list.
        if (recyclerView == null) return;
        recyclerView.scrollToPosition(0);
        // Hidden with GONE; updateScrollToTopVisibility later treats this as neither VISIBLE nor
        // INVISIBLE.
        scrollToTopButton.setVisibility(View.GONE);
    }

    private void updateScrollToTopVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect15, false, 3182, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect15, false, 3182, new Class[0], Void.TYPE);
            return;
        }
        // The cast holds because GridLayoutManager extends LinearLayoutManager.
        int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        ApiLog.logDebug("CategoryFeedFragment", "firstVisibleItemPosition:" + firstVisibleItemPosition);
        AnimatorFactory animatorFactory = FeedManager.getInstance().getFeedCallback().getAppEnvironment().getAnimatorFactory();
        // With no animator factory the button's visibility is left as it is.
        if (animatorFactory != null) {
            // Any first visible position past 0 shows the button, running an animator from 0.0 to
            // 1.0 only when it was not already visible.
            if (firstVisibleItemPosition > 0) {
                if (scrollToTopButton.getVisibility() != View.VISIBLE) {
                    scrollToTopButton.setVisibility(View.VISIBLE);
                    animatorFactory.createAnimator(scrollToTopButton, 0.0f, 1.0f);
                }
            } else {
                if (scrollToTopButton.getVisibility() == View.INVISIBLE) return;
                // Back at the top (position 0, or -1 when nothing is visible) the button becomes
                // INVISIBLE, keeping its layout space.
                scrollToTopButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 3185, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 3185, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Only a scroll coming to rest is checked, so load-more is considered once per gesture
            // rather than on every frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateScrollToTopVisibility();
                // Skipped for an empty list or while a page is already loading, which keeps
                // next-page requests from stacking.
                if (!getViewModel().hasItems()) return;

                if (getViewModel().isLoadingMore()) return;

                // 判断是否加载更多
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Adapter item count as reported by the layout manager, not the number of attached
                // child views.
                int childCount = recyclerView.getLayoutManager().getItemCount();

                //滑动到倒数第四个时触发加载更多
                boolean shouldLoadMore = layoutManager.findLastVisibleItemPosition() >= childCount - 4;
                // Example: with 20 items the threshold is 16, so resting with index 16 or later
                // visible requests the next page; with fewer than 4 items the threshold is
                // negative and every rest triggers a request.
                if (shouldLoadMore) {
                    // The next page uses the same tab and sort as the list on screen.
                    getViewModel().requestNextPage(tabIndex, priceAscending);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 3186, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 3186, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    }
}
