/*
 * Shows a feed as a pull-to-refresh, two-column grid of cells and keeps its loading, paging, error
 * and video state in step with the fragment lifecycle. onActivityCreated reads the page_id,
 * list_type_id and extra_param arguments and wires the views, tracker, video controller, layout
 * manager, scroll listener, cell context and adapter. It then observes the FeedViewModel so each
 * result passes through onFeedResult into the adapter or into showError. Requests go through
 * loadFeed, and the loading flag lets only one run at a time; bindActivity and release toggle the
 * attached state, page-view tracking and video resume and pause.
 */
package com.ss.android.huimai.pm_feedui.adapter;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feed.service.FeedEventLogger;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.tracking.FeedTracker;
import com.ss.android.huimai.pm_feedui.viewmodel.FeedViewModel;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.uikit.base.BaseFragment;
import com.evsaria.android.uikit.base.fragment.LoadingCallback;
import com.evsaria.android.uikit.toast.ToastUtils;
import com.evsaria.android.utils.ApiResult;
import com.evsaria.superb.video.controller2.FeedVideoController;
import com.evsaria.superb.video.player2.VideoContainer;
import com.evsaria.superb.video.player2.VideoEventReporter;
import com.evsaria.superb.video.player2.VideoItemListener;
import com.evsaria.superb.video.player2.VideoPlayControl;
import com.evsaria.superb.video.player2.VideoPlayable;

import java.util.List;
import java.util.Map;

/**
 * Serves as its own refresh listener, loading callback and video play control, so the swipe layout
 * and the video classes call back into the methods below.
 */
public class FeedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadingCallback, VideoPlayControl {


    /**
     * Static handle read by each PatchProxy.isSupport guard in this class; when a guard reports
     * support, accessDispatch runs instead and the method body is skipped. The anonymous and inner
     * classes keep their own redirect field for the same check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until onActivityCreated builds it, which is why bindActivity checks it before
     * tracking.
     */
    private FeedTracker tracker = null;
    private SwipeRefreshLayout swipeRefresh;
    private TextView goTopView;
    protected RecyclerView recyclerView;
    protected CellContext container;
    protected FeedCellAdapter adapter;
    private View networkErrorView;
    private View refreshButton;

    protected FeedViewModel viewModel;
    private String pageId;
    private String listTypeId;
    /**
     * True from loadFeed until onFeedResult clears it; loadFeed and loadMoreIfNeeded refuse to
     * start a request while it is set.
     */
    private boolean loading;
    /**
     * Records whether the pending request is a page append, so setLoading can skip the
     * pull-to-refresh spinner for it.
     */
    private boolean loadingMore;
    /**
     * Set once the page view has been tracked for the current attach, and cleared by release and
     * onDestroy. setUserVisibleHint also needs it before it runs the first load.
     */
    private volatile boolean dataRequested = false;
    /**
     * Set by bindActivity and cleared by release; onActivityCreated reads it to send a page view
     * that bindActivity had to postpone.
     */
    private volatile boolean attached = false;
    /**
     * Makes the first full load run once, from onActivityCreated or from setUserVisibleHint,
     * whichever sees the fragment visible first; onDestroy resets it.
     */
    private boolean initialLoadDone;

    /**
     * Created by whichever of bindActivity and initVideo runs first; the other reuses the same
     * instance.
     */
    private FeedVideoController videoHelper;

    /**
     * Comes from the extra_param argument and is passed to every viewModel.loadFeed call; it stays
     * null when there are no arguments.
     */
    protected Map<String, String> mExtraParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3439, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3439, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.feedui_base_feed_fragment;
    }

    /**
     * Must run before setRefreshing, showError or scrollToTop touch these views, because only
     * scrollToTop checks them for null.
     */
    public void initViews(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 3440, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 3440, new Class[]{View.class}, Void.TYPE);
            return;
        }
        recyclerView = rootView.findViewById(R.id.feedui_list);
        recyclerView.requestFocus();
        swipeRefresh = rootView.findViewById(R.id.feedui_swipe_refresh);
        goTopView = rootView.findViewById(R.id.feedui_go_top);
        goTopView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, 3461, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, 3461, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                scrollToTop();
                // tracker is assigned in onActivityCreated right after initViews returns, so it is
                // set by the time a click can arrive.
                tracker.trackReturnTop();
            }
        });
        networkErrorView = rootView.findViewById(R.id.network_error);
        refreshButton = networkErrorView.findViewById(R.id.text_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, 3462, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, 3462, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Requests a full reload; a successful result hides the error view again in
                // onFeedResult.
                loadFeed(false);
            }
        });
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.orange_fa704a);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3441, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3441, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Without arguments, pageId, listTypeId and mExtraParams all stay null, and loads then go
        // out with a null list type.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageId = bundle.getString("page_id");
            listTypeId = bundle.getString("list_type_id");
            // Unchecked cast: a value that is not a Map throws ClassCastException here, and the
            // keys and values are not checked against String.
            mExtraParams = (Map<String, String>) bundle.getSerializable("extra_param");
        }
        initViews(getView());
        // The tracker has to exist before initVideo, the controller registration and getViewModel,
        // because all of them use it.
        tracker = new FeedTracker(pageId, getListTypeId());

        // Runs after initViews because initVideo hands recyclerView to the video controller.
        initVideo();

        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.addOnScrollListener(new FeedScrollListener());
        // Each controller is stored under an interface class as its key: the tracker as both event
        // logger and video reporter, the activity as video container and item listener, and
        // videoHelper as the playable.
        container = createContainer();
        container.putController(FeedEventLogger.class, tracker);
        container.putController(VideoEventReporter.class, tracker);
        container.putController(VideoContainer.class, getActivity());
        container.putController(VideoItemListener.class, getActivity());
        container.putController(VideoPlayable.class, videoHelper);
        adapter = new FeedCellAdapter(container);
        recyclerView.setAdapter(adapter);
        // getViewModel also assigns the field and passes the tracker to the view model.
        viewModel = getViewModel();
        viewModel.setChannelId(listTypeId);

        // Clearing this fragment's observers first means a repeated onActivityCreated cannot
        // register a second observer, which would run onFeedResult twice for each result.
        viewModel.getFeedData().removeObservers(this);
        viewModel.getFeedData().observe(this, new Observer<ApiResult<List<Cell>>>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onChanged(@Nullable ApiResult<List<Cell>> apiResult) {
                if (PatchProxy.isSupport(new Object[]{apiResult}, this, redirect, false, 3463, new Class[]{ApiResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiResult}, this, redirect, false, 3463, new Class[]{ApiResult.class}, Void.TYPE);
                    return;
                }
                onFeedResult(apiResult);
            }
        });
        // A fragment created off-screen, for example a pager page that is not shown, skips this;
        // setUserVisibleHint(true) runs the first load later, once dataRequested is set.
        if (getUserVisibleHint() && !initialLoadDone) {
            loadFeed(false);
            initialLoadDone = true;
        }
        // Sends the page view that bindActivity put off because the tracker did not exist yet.
        if (!dataRequested && attached) {
            dataRequested = true;
            tracker.trackPageView();
        }
    }

    /**
     * Attaches the controller to the activity, this play control and the list. The visibility
     * provider reports the user-visible hint, so the controller can ask whether this page is
     * currently shown.
     */
    private void initVideo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3442, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3442, new Class[]{}, Void.TYPE);
            return;
        }
        if (videoHelper == null) {
            videoHelper = new FeedVideoController(86);
        }
        videoHelper.attach(getActivity(), this, new FeedVideoController.VisibilityProvider() {
            public static ChangeQuickRedirect redirect;

            @Override
            public boolean isVisible() {
                if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3464, new Class[0], Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3464, new Class[0], Boolean.TYPE)).booleanValue();
                }
                return getUserVisibleHint();
            }
        }, recyclerView);
    }

    /**
     * On success, passes the cells to the adapter and hides the network error view; a null or
     * failed result goes to showError. Both paths end the load.
     */
    public void onFeedResult(ApiResult<List<Cell>> apiResult) {
        if (PatchProxy.isSupport(new Object[]{apiResult}, this, changeQuickRedirect, false, 3443, new Class[]{ApiResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiResult}, this, changeQuickRedirect, false, 3443, new Class[]{ApiResult.class}, Void.TYPE);
            return;
        }
        if (apiResult != null && apiResult.isSuccess()) {
            List<Cell> cells = apiResult.getData();
            getAdapter().updateCells(cells);
            networkErrorView.setVisibility(View.GONE);
        } else {
            showError(apiResult);
        }
        // Without this, loading stays true and every later loadFeed and loadMoreIfNeeded call is
        // refused.
        setLoading(false);
    }

    public final FeedCellAdapter getAdapter() {
        return adapter;
    }

    /**
     * ViewModelProviders returns the same instance for this fragment on repeated calls, so calling
     * this again re-sends the current tracker to the existing view model.
     */
    public FeedViewModel getViewModel() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3444, new Class[]{}, FeedViewModel.class)) {
            return (FeedViewModel) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3444, new Class[]{}, FeedViewModel.class);
        }
        // The view model is scoped to this fragment. tracker must already be set, because it is
        // passed to setTracker.
        viewModel = ViewModelProviders.of(this).get(FeedViewModel.class);
        viewModel.setTracker(tracker);
        return viewModel;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3445, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3446, new Class[0], Void.TYPE);
            return;
        }
        // If a paging load is already pending, loadFeed does nothing, and the spinner started by
        // the gesture stays until that load's result calls setLoading(false).
        loadFeed(false);
        viewModel.bindFragment(this);
    }

    public String getListTypeId() {
        return listTypeId;
    }

    @Override
    public void setActive(boolean active) {
        if (PatchProxy.isSupport(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3447, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3447, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        videoHelper.setAutoPlayEnabled(active);
    }

    @Override
    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3448, new Class[0], Void.TYPE);
            return;
        }
        scrollToTop();
    }

    /**
     * The null check covers calls made before initViews. The button is hidden with GONE here, and
     * the scroll listener sets it again when the next scroll settles.
     */
    private void scrollToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3449, new Class[0], Void.TYPE);
            return;
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            goTopView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts an append when the last visible item is within two of the end. Example: 20 items with
     * the last visible at 18 gives 2, so it loads; at 17 the gap is 3 and nothing happens. The
     * default grid layout passes the instanceof check because GridLayoutManager extends
     * LinearLayoutManager.
     */
    public void loadMoreIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3450, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3450, new Class[0], Void.TYPE);
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            final int itemCount = recyclerView.getLayoutManager().getItemCount();
            LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            if (!loading && (itemCount - lastVisiblePosition <= 2)) {
                // Paging starts only when the view model reports this list type as loaded.
                if (viewModel.isLoaded(getListTypeId())) {
                    loadFeed(true);
                }
            }
        }
    }

    /**
     * The page view is tracked at most once per attach, because dataRequested stays true until
     * release or onDestroy clears it.
     */
    @Override
    public void bindActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 3451, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 3451, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        attached = true;
        // tracker is null when this runs before onActivityCreated. The page view is then sent
        // from there.
        if (!dataRequested && tracker != null) {
            dataRequested = true;
            tracker.trackPageView();
        }
        // Can run before initVideo. The controller made here is resumed now and attached to the
        // list later by initVideo.
        if (videoHelper == null) {
            videoHelper = new FeedVideoController(86);
        }
        videoHelper.onResume(activity, this);
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3452, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3452, new Class[0], Void.TYPE);
            return;
        }
        // Clearing both flags makes the next bindActivity send a new page view. Until then,
        // setUserVisibleHint cannot start the first load.
        attached = false;
        dataRequested = false;
        videoHelper.onPause();
    }

    /**
     * Overridable factory for the cell context; it returns null when the fragment has no activity.
     */
    public CellContext createContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3453, new Class[0], CellContext.class)) {
            return (CellContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3453, new Class[0], CellContext.class);
        }
        FragmentActivity activity = getActivity();
        if (activity != null)
            return new CellContext(activity, this);
        return null;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3454, new Class[0], RecyclerView.LayoutManager.class)) {
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3454, new Class[0], RecyclerView.LayoutManager.class);
        }
        // Two columns: SINGLE_SPAN_TYPE cells take one column each, so two of them share a row,
        // and every other type spans both. Example: types header, single, single lay out as a
        // full-width header row and then one row holding both single cells.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public static ChangeQuickRedirect redirect;

            @Override
            public int getSpanSize(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, redirect, false, 3465, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, redirect, false, 3465, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
                }
                // adapter is assigned in onActivityCreated after this manager is created, and span
                // sizes are only requested once layout runs.
                int itemViewType = adapter.getItemViewType(position);
                if (itemViewType == FeedCellType.FeedCellTypeConst.SINGLE_SPAN_TYPE) {
                    return 1;
                }
                return 2;
            }
        });
        return layoutManager;
    }

    /**
     * Ignored while a request is pending. Otherwise it starts a full load or a page append for the
     * current list type.
     */
    private void loadFeed(boolean isLoadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3455, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3455, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (loading)
            return;
        // Has to be set before setLoading(true), which reads it to decide whether to show the
        // spinner.
        loadingMore = isLoadMore;
        setLoading(true);
        viewModel.loadFeed(getListTypeId(), isLoadMore, mExtraParams);
    }

    /**
     * Does nothing when the state is unchanged. The spinner is shown only for full loads and
     * always hidden when a load ends. Example: loadFeed(true) sets loadingMore, so no spinner
     * appears; the result's setLoading(false) still calls setRefreshing(false).
     */
    public void setLoading(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3456, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3456, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.loading == loading)
            return;
        this.loading = loading;
        if (loading) {
            if (!loadingMore) {
                setRefreshing(true);
            }
        } else {
            setRefreshing(false);
        }
    }

    /**
     * Requires swipeRefresh from initViews.
     */
    public void setRefreshing(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3457, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3457, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        swipeRefresh.setRefreshing(show);
    }

    /**
     * Shows a toast for a failed or null result and does nothing when the fragment has no activity
     * or no view. A null result shows the unknown-error text and leaves the error view as it is.
     */
    private void showError(ApiResult<List<Cell>> apiResult) {
        if (PatchProxy.isSupport(new Object[]{apiResult}, this, changeQuickRedirect, false, 3458, new Class[]{ApiResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiResult}, this, changeQuickRedirect, false, 3458, new Class[]{ApiResult.class}, Void.TYPE);
            return;
        }
        Activity activity = getActivity();
        if (activity == null || !isViewCreated()) {
            return;
        }
        String errorMessage = null;
        if (apiResult == null) {
            errorMessage = activity.getString(R.string.error_unknown);
        } else {
            int code = apiResult.getErrorCode();
            errorMessage = apiResult.getErrorMessage();
            // A message sent with the result takes priority; the code only picks the text when
            // that message is empty.
            if (TextUtils.isEmpty(errorMessage)) {
                // no message from the server: pick a local one by error code
                switch (code) {
                    case ApiResult.CODE_UNKNOWN:
                        errorMessage = activity.getString(R.string.error_unknown);
                        break;
                    case ApiResult.CODE_NETWORK_ERROR:
                        errorMessage = activity.getString(R.string.error_network_error);
                        break;
                    case ApiResult.CODE_NETWORK_UNAVAILABLE:
                    case ApiResult.CODE_NO_DATA:
                        errorMessage = activity.getString(R.string.error_network_unavailable);
                        break;
                    case ApiResult.CODE_NO_MORE_DATA:
                        errorMessage = activity.getString(R.string.error_no_more_content);
                        break;
                    default:
                        errorMessage = activity.getString(R.string.error_unknown);
                        break;
                }
            }
            // The full-page error view with its refresh button appears only for CODE_NO_DATA with
            // no data, and is hidden for every other failure. Example: CODE_NO_DATA, an empty
            // message and null data give the network-unavailable toast plus the visible error
            // view.
            if (code == ApiResult.CODE_NO_DATA && apiResult.getData() == null) {
                networkErrorView.setVisibility(View.VISIBLE);
            } else {
                networkErrorView.setVisibility(View.GONE);
            }
        }
        ToastUtils.showToastText(activity, errorMessage);
    }

    /**
     * Runs the first full load when the fragment becomes visible after the page view was tracked.
     * This check comes before the unchanged-hint return, so a repeated true can still start the
     * load; the hint is passed to super only when it changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3459, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3459, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isVisibleToUser && dataRequested && !initialLoadDone) {
            loadFeed(false);
            initialLoadDone = true;
        }
        if (isVisibleToUser == getUserVisibleHint())
            return;
        super.setUserVisibleHint(isVisibleToUser);
        if (!isViewCreated()) {
            return;
        }
    }

    /**
     * Resetting both flags lets a later onActivityCreated or setUserVisibleHint run the first load
     * again, and lets bindActivity send a page view again.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3460, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3460, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        dataRequested = false;
        initialLoadDone = false;
    }

    /**
     * Passes each scroll event to the video controller first, then updates the go-top button and
     * triggers paging.
     */
    private class FeedScrollListener extends RecyclerView.OnScrollListener {
        public static ChangeQuickRedirect redirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, redirect, false, 3466, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, redirect, false, 3466, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            videoHelper.dispatchScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The cast holds for the GridLayoutManager from createLayoutManager; an override
                // that returns another kind of manager would fail here.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // The button shows once the first item has scrolled off. INVISIBLE keeps its space
                // in the layout while it is hidden.
                if (firstVisibleItemPosition > 0) {
                    goTopView.setVisibility(View.VISIBLE);
                } else {
                    goTopView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, redirect, false, 3467, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, redirect, false, 3467, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            videoHelper.dispatchScrolled(recyclerView, dx, dy);
            // Paging is checked only while the list is moving down. A layout pass with the list
            // idle, or an upward scroll, does not start an append.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && dy > 0) {
                loadMoreIfNeeded();
            }
        }
    }
}
