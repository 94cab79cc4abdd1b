/*
 * Shows a vertical list of feed cells that a FavoriteFeedViewModel loads, with an empty view, a
 * network-error view with a retry button and a refresh spinner. onActivityCreated wires the
 * adapter, the scroll listener and the LiveData observer, then starts the first load. Every result
 * comes back through onFeedLoaded, which either fills the adapter or hands off to showError; both
 * paths end by clearing the loading state. The loading and loadingMore flags are shared by
 * loadData, setLoading and loadMoreIfNeeded, so only one request runs at a time.
 */
package com.ss.android.huimai.pm_content_feed.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ies.uikit.lifecycle.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm_content_feed.R;
import com.ss.android.huimai.pm_content_feed.fragment.list.FeedAdapter;
import com.ss.android.huimai.pm_content_feed.fragment.viewmodel.FavoriteFeedViewModel;
import com.ss.android.huimai.pm_content_feed.tracking.VideoFeedTracker;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.uikit.toast.ToastUtils;
import com.evsaria.android.utils.ApiResult;

import java.util.List;

public class FeedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Robust hot-patch hook shared by all methods below: each one first asks PatchProxy whether a
     * patch is installed for it, and if so runs the patch and returns without executing its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected RecyclerView recyclerView;
    protected FeedAdapter adapter;
    /**
     * Built by createContainerHelper and passed to FeedAdapter; it is null if the fragment had no
     * activity at that moment.
     */
    protected CellContext containerHelper;
    /**
     * 当前数据源
     */
    protected FavoriteFeedViewModel viewModel;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 是否正在加载新数据
     */
    private boolean loading;
    /**
     * 是否加载的更多数据
     */
    private boolean loadingMore;
    /**
     * 空视图
     */
    private View emptyView;
    /**
     * 错误视图
     */
    private View errorView;
    /**
     * 错误重试按钮
     */
    private View retryView;
    /**
     * Created in onActivityCreated, so it stays null until then.
     */
    private VideoFeedTracker tracker = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2906, new Class[]{Bundle.class}, Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2906, new Class[]{Bundle.class}, Void.TYPE);
             return;
         } 

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2907, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
             return (View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2907, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
         } 

        // No parent is passed, so the inflated root keeps no layout params from the container.
        View view = inflater.inflate(R.layout.contentfeedui_base_feed_fragment, null);
        recyclerView = view.findViewById(R.id.feedui_list);
        swipeRefreshLayout = view.findViewById(R.id.feedui_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh is turned off, so the spinner only moves when setRefreshing is called
        // from the loading logic.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange_fa704a);
        emptyView = view.findViewById(R.id.myfavorite_empty);
        errorView = view.findViewById(R.id.network_error);
        // The retry button is looked up inside the error view, so it is only reachable while that
        // view is visible.
        retryView = errorView.findViewById(R.id.text_refresh);
        retryView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2920, new Class[]{View.class}, Void.TYPE)) {
                     PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2920, new Class[]{View.class}, Void.TYPE);
                     return;
                 } 

                // Retry counts as a fresh load, which shows the spinner, and loadData ignores it
                // if a request is already running.
                loadData(false);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2908, new Class[]{Bundle.class}, Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2908, new Class[]{Bundle.class}, Void.TYPE);
             return;
         } 

        super.onActivityCreated(savedInstanceState);

        // The order matters: the adapter needs the container helper at construction, and the view
        // model must exist before its LiveData is observed.
        containerHelper = createContainerHelper();
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = new FeedAdapter(containerHelper);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener());
        initViewModel();

        // The observer is bound to this fragment's lifecycle and is registered before loadData
        // below, so the first result is delivered here.
        viewModel.getFeedLiveData().observe(this, new Observer<ApiResult<List<Cell>>>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable ApiResult<List<Cell>> cells) {
                onFeedLoaded(cells);
            }

            // Patchable hop that forwards the LiveData value to the fragment's own onFeedLoaded.
            public void onFeedLoaded(@Nullable ApiResult<List<Cell>> result){
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2921, new Class[]{ApiResult.class}, Void.TYPE)) {
                     PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2921, new Class[]{ApiResult.class}, Void.TYPE);
                     return;
                 } 

                FeedFragment.this.onFeedLoaded(result);
            }
        });
        tracker = new VideoFeedTracker("122");
        tracker.trackPageView();
        // false marks this as a full load, so setLoading shows the refresh spinner.
        loadData(false);
    }

    /**
     * Vertical, not reversed; loadMoreIfNeeded only pages when the layout manager is a
     * LinearLayoutManager.
     */
    public RecyclerView.LayoutManager createLayoutManager() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2909, new Class[0], RecyclerView.LayoutManager.class)) {
             return (RecyclerView.LayoutManager)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2909, new Class[0], RecyclerView.LayoutManager.class);
         } 

        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
    }

    /**
     * Handles every load result, successful or not, and always releases the loading flag at the
     * end so the next loadData call is accepted.
     */
    public void onFeedLoaded(ApiResult<List<Cell>> result) {

        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2910, new Class[]{ApiResult.class}, Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2910, new Class[]{ApiResult.class}, Void.TYPE);
             return;
         } 

        // A null result is treated as a failure, the same as an unsuccessful one.
        if (result == null || !result.isSuccess()) {
            showError(result);
        } else {
            List<Cell> cells = result.getData();
            adapter.updateCells(cells);
            errorView.setVisibility(View.GONE);
            // Emptiness is judged from the view model's item count, not from the size of the list
            // just given to the adapter.
            if (viewModel.getItemCount() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.GONE);
            }
        }
        setLoading(false);

    }

    /**
     * Picks a toast message and decides between the error and empty views. For a null result only
     * the toast is shown, and the views are left as they were.
     */
    private void showError(ApiResult<List<Cell>> result){

        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2911, new Class[]{ApiResult.class}, Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2911, new Class[]{ApiResult.class}, Void.TYPE);
             return;
         } 

        Activity activity = getActivity();
        // Skips everything when detached or before the view exists, since the views and string
        // resources would not be usable.
        if (activity == null || !isViewCreated()) {
            return;
        }

        String tip = null;
        int errorCode = 0;

        if (result == null) {
            tip = activity.getString(R.string.error_unknown);
        } else {
            errorCode = result.getErrorCode();
            tip = result.getErrorMessage();
            // A server-supplied message wins; only when it is null or empty is a text chosen from
            // the error code, with unlisted codes falling back to the unknown-error text.
            if (TextUtils.isEmpty(tip)){
                switch (errorCode) {
                    case ApiResult.CODE_NETWORK_ERROR:
                        tip = activity.getString(R.string.error_network_error);
                        break;

                    case ApiResult.CODE_NETWORK_UNAVAILABLE:
                        tip = activity.getString(R.string.error_network_unavailable);
                        break;

                    case ApiResult.CODE_UNKNOWN:
                        tip = activity.getString(R.string.error_unknown);
                        break;

                    case ApiResult.CODE_NO_MORE_DATA:
                        tip = activity.getString(R.string.error_no_more_content);
                        break;

                    default:
                        tip = activity.getString(R.string.error_unknown);
                        break;
                }
            }

            // Both views are hidden first, so at most one of them ends up visible.
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            // Example: with zero items, CODE_NETWORK_UNAVAILABLE shows the retry view, while any
            // other code shows the empty view; with items present both stay hidden and only the
            // toast appears.
            if (errorCode == ApiResult.CODE_NETWORK_UNAVAILABLE && viewModel.getItemCount() == 0){
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            else if (viewModel.getItemCount() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        ToastUtils.showToastText(activity, tip);

    }


    @Override
    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2912, new Class[0], Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2912, new Class[0], Void.TYPE);
             return;
         } 

        // The favorites are cleared before the base class finishes destruction, while the view
        // model is still referenced here.
        viewModel.clearFavorites();
        super.onDestroy();
    }

    /**
     * 初始化数据源 ViewModel
     */
    public FavoriteFeedViewModel initViewModel() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2913, new Class[0], FavoriteFeedViewModel.class)) {
             return (FavoriteFeedViewModel)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2913, new Class[0], FavoriteFeedViewModel.class);
         } 

        // Scoped to this fragment, so the same instance is returned across configuration changes
        // of this fragment.
        viewModel = ViewModelProviders.of(this).get(
                FavoriteFeedViewModel.class);
        return viewModel;
    }

    /**
     * 创建列表的容器上下文
     */
    public CellContext createContainerHelper() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2914, new Class[0], CellContext.class)) {
             return (CellContext)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2914, new Class[0], CellContext.class);
         } 

        // Returns null without an activity; the adapter then receives a null context.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return new CellContext(activity, this);
        }
        return null;
    }

    /**
     * 加载数据
     */
    private void loadData(boolean loadMore) {

        if (PatchProxy.isSupport(new Object[]{new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2915, new Class[]{boolean.class}, Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[]{new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2915, new Class[]{boolean.class}, Void.TYPE);
             return;
         } 

        // A request already in flight blocks a new one, whether it is a refresh or a page load.
        if (loading) {
            return;
        }

        // Read once by setLoading just below to decide whether to show the spinner, and then reset
        // there.
        loadingMore = loadMore;

        setLoading(true);

        // The result arrives asynchronously through the LiveData observer, not as a return value.
        viewModel.loadFeed();
    }

    public void loadMoreIfNeeded() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2916, new Class[0], Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2916, new Class[0], Void.TYPE);
             return;
         } 

        // Paging is only attempted for linear layouts; other layout managers never trigger
        // loadData from here.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int totalCount = recyclerView.getLayoutManager().getItemCount();
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                    .findLastVisibleItemPosition();

            // Loads the next page when two or fewer positions remain past the last visible one.
            // Example: 20 items with position 18 visible gives 2 and loads; with position 17
            // visible it gives 3 and does nothing.
            if (!loadingMore && totalCount - lastVisibleItemPosition <= 2) {
                loadData(true);
            }
        }
    }

    /**
     * Triggers paging while the user is scrolling.
     */
    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.support.v7.widget.RecyclerView.OnScrollListener
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 2922, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                 PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 2922, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                 return;
             } 

            // Skips idle-state callbacks and upward scrolls (negative dy), so paging only happens
            // while moving down or standing still vertically during a scroll.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && dy >= 0) {
                loadMoreIfNeeded();
            }
        }
    }

    /**
     * Changes nothing when the state is unchanged. On a real change it shows the spinner only for
     * non-paging loads, hides it when loading ends, and clears loadingMore either way.
     */
    public void setLoading(boolean loading) {

        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2917, new Class[]{boolean.class}, Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2917, new Class[]{boolean.class}, Void.TYPE);
             return;
         } 

        if (this.loading == loading) {
            return;
        }

        this.loading = loading;
        if (this.loading) {
            // Paging loads run without the spinner so the list is not covered while more items are
            // appended.
            if (!loadingMore) {
                setRefreshing(true);
            }
        } else {
            setRefreshing(false);
        }

        loadingMore = false;
    }

    public void setRefreshing(boolean refreshing) {

        if (PatchProxy.isSupport(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2918, new Class[]{boolean.class}, Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2918, new Class[]{boolean.class}, Void.TYPE);
             return;
         } 

        // Drives the spinner directly; used for both showing and hiding it.
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onRefresh() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2919, new Class[0], Void.TYPE)) {
             PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2919, new Class[0], Void.TYPE);
             return;
         } 

        // Only stops the spinner and starts no request; the gesture is disabled in onCreateView
        // anyway.
        setRefreshing(false);
    }
}
