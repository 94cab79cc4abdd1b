/*
 * Loads a cursor-paged list of recommended videos with RecommendVideoListRequest, keeps it in a
 * FeedDataManager, and publishes its cells, show/hide events and a loading flag. setCategory must
 * run first because it creates guideStore, which every load, hasMore and openGuide use. loadGuide
 * restarts from an empty cursor and stores the page with setFeedList, while loadMore and reload
 * continue from the saved cursor with appendFeedList. openGuide hands the stored feed models and
 * videoListRequest to FeedNavigator, so the opened list can pull further pages and report its
 * position and likes back here. Each success or failure callback clears the loading flag.
 */
package com.ss.android.huimai.pm_content_feed.fragment.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pi_content_feed.service.FeedNavigator;
import com.ss.android.huimai.pm_content_feed.ContentFeedService;
import com.ss.android.huimai.pm_content_feed.api.RecommendVideoListRequest;
import com.ss.android.huimai.pm_content_feed.model.RecommendVideoList;
import com.ss.android.huimai.pm_content_feed.fragment.list.FeedDataManager;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.evsaria.android.base.model.article.CallBack;
import com.evsaria.android.base.model.article.VideoListRequest;
import com.evsaria.android.base.model.feed.FeedItem;
import com.evsaria.android.base.model.stastic.StatisticInfo;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;

import java.util.List;

public class ShoppingGuideViewModel extends LoadingViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "";
    /**
     * Sent as the category in the StatisticInfo that openGuide builds.
     */
    private String categoryName;
    /**
     * Cursor of the last stored page, passed with every request and reassigned only after a page
     * has been handed to guideStore.
     */
    private String cursor = "";
    /**
     * Read through isLoading(); startLoading sets it and every request callback clears it.
     */
    private boolean isLoading = false;
    private MutableLiveData<List<Cell>> itemsLiveData;
    private MutableLiveData<Integer> positionLiveData;
    /**
     * Carries no value; posting null tells observers that an item in guideStore changed state.
     */
    private MutableLiveData<Void> itemChangedLiveData;
    private FeedDataManager guideStore;
    /**
     * Handed to FeedNavigator.openFeedList. The opened list uses it to page through loadMore,
     * report its current position and report like counts.
     */
    private VideoListRequest videoListRequest = new VideoListRequest() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void getMoreVideoItems(CallBack callBack) {
            // When PatchProxy reports support for this method, its dispatch result is used instead
            // of running the body below.
            if (PatchProxy.isSupport(new Object[]{callBack}, this, changeQuickRedirect, false, 3007, new Class[]{CallBack.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{callBack}, this, changeQuickRedirect, false, 3007, new Class[]{CallBack.class}, Void.TYPE);
            } else {
                // Passes the opened list's callback through, so it hears which models were added
                // or that loading failed.
                loadMore(callBack);
            }
        }

        @Override
        public void sendPosition(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3008, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3008, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                // Posted rather than set, so the call may come from any thread; observers receive
                // it on the main thread.
                getPositionLiveData().postValue(Integer.valueOf(position));
            }
        }

        @Override
        public void likePosition(int position, int diggCount) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(diggCount)}, this, changeQuickRedirect, false, 3009, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(diggCount)}, this, changeQuickRedirect, false, 3009, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // The store is updated before the change signal is posted, so observers that re-read
            // the cells see the new digg count.
            guideStore.updateItemState(position, diggCount);
            getItemChangedLiveData().postValue(null);
        }
    };

    public void setCategory(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 2996, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 2996, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A new FeedDataManager replaces any earlier one, dropping the cells loaded for the
        // previous category.
        categoryName = category;
        guideStore = new FeedDataManager();
        // The loading-state LiveData gets false while isLoading becomes true. No request is made
        // here; loading starts with loadGuide, refresh or reload.
        getLoadingState().postValue(false);
        startLoading();
    }

    public MutableLiveData<List<Cell>> getItemsLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2997, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2997, new Class[0], MutableLiveData.class);
        }
        // Created on first call; later calls return the same instance, so observers registered
        // earlier keep receiving values.
        if (this.itemsLiveData == null) {
            this.itemsLiveData = new MutableLiveData<>();
        }
        return this.itemsLiveData;
    }

    public MutableLiveData<Integer> getPositionLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2998, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2998, new Class[0], MutableLiveData.class);
        }
        if (this.positionLiveData == null) {
            this.positionLiveData = new MutableLiveData<>();
        }
        return this.positionLiveData;
    }

    public MutableLiveData<Void> getItemChangedLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2999, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2999, new Class[0], MutableLiveData.class);
        }
        if (this.itemChangedLiveData == null) {
            this.itemChangedLiveData = new MutableLiveData<>();
        }
        return this.itemChangedLiveData;
    }

    private void resetCursor() {
        this.cursor = "";
    }

    public void loadGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3000, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3000, new Class[0], Void.TYPE);
            return;
        }
        // Clearing the cursor makes this a first-page request, and the page goes to setFeedList
        // rather than appendFeedList.
        resetCursor();
        BaseRequestCallback<RecommendVideoList> requestCallback = new BaseRequestCallback<RecommendVideoList>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<RecommendVideoList> apiResponse) {
                if (PatchProxy.isSupport(new Object[]{apiResponse}, this, changeQuickRedirect, false, 3010, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiResponse}, this, changeQuickRedirect, false, 3010, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                try {
                    RecommendVideoList data = apiResponse.getData();
                    List<FeedItem> videoList = data.getVideoList();
                    // An empty or missing list is turned into an exception so it takes the catch
                    // path: it is logged, the hide event is posted and the cursor stays unchanged.
                    if (videoList == null || videoList.size() == 0) {
                        throw new IllegalStateException("");
                    }
                    // The flag is true when the returned cursor differs from the cursor just sent.
                    // The cursor is saved only after this line, so the comparison sees the old
                    // value.
                    guideStore.setFeedList(videoList, !TextUtils.equals(cursor, data.getCursor()));
                    cursor = data.getCursor();
                    getShowEvent().postValue(null);
                } catch (Exception e) {
                    ApiLog.logError(TAG, e);
                    getHideEvent().postValue(null);
                }
                // Runs after both success and a caught error, so observers always get guideStore's
                // current cells, which are unchanged when the page was rejected.
                getItemsLiveData().postValue(guideStore.getCells());
                stopLoading();
            }

            @Override
            public void onFailure(ApiResponse<RecommendVideoList> apiResponse) {
                if (PatchProxy.isSupport(new Object[]{apiResponse}, this, changeQuickRedirect, false, 3011, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiResponse}, this, changeQuickRedirect, false, 3011, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // Failure posts no cells, so the list already shown stays as it was.
                showMessage(apiResponse.getError().getMessage());
                getHideEvent().postValue(null);
                stopLoading();
            }
        };
        // The request is asynchronous; results come back only through the callbacks above.
        RecommendVideoListRequest.loadVideoList(this.cursor, requestCallback);
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3001, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3001, new Class[0], Void.TYPE);
            return;
        }
        // Marks loading before requesting, so isLoading() is true until a callback runs.
        startLoading();
        loadGuide();
    }

    private void loadMore(CallBack callBack) {
        if (PatchProxy.isSupport(new Object[]{callBack}, this, changeQuickRedirect, false, 3002, new Class[]{CallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callBack}, this, changeQuickRedirect, false, 3002, new Class[]{CallBack.class}, Void.TYPE);
            return;
        }
        BaseRequestCallback<RecommendVideoList> requestCallback = new BaseRequestCallback<RecommendVideoList>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<RecommendVideoList> apiResponse) {
                if (PatchProxy.isSupport(new Object[]{apiResponse}, this, changeQuickRedirect, false, 3012, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiResponse}, this, changeQuickRedirect, false, 3012, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                try {
                    RecommendVideoList data = apiResponse.getData();
                    // Both the append and the callback compute the changed-cursor flag before
                    // cursor is reassigned; if the assignment came first, both flags would always
                    // be false.
                    guideStore.appendFeedList(data.getVideoList(), !TextUtils.equals(cursor, data.getCursor()));
                    if (callBack != null) {
                        // The callback receives the models that guideStore returns right after
                        // this append.
                        callBack.success(guideStore.getNewModels(), !TextUtils.equals(cursor, data.getCursor()));
                    }
                    cursor = data.getCursor();
                } catch (Exception e) {
                    ApiLog.logError(TAG, e);
                    if (callBack != null) {
                        callBack.fail();
                    }
                }
                getItemsLiveData().postValue(guideStore.getCells());
                // Unlike loadGuide, this posts the show event even when the page could not be
                // read.
                getShowEvent().postValue(null);
                stopLoading();
            }

            @Override
            public void onFailure(ApiResponse<RecommendVideoList> apiResponse) {
                if (PatchProxy.isSupport(new Object[]{apiResponse}, this, changeQuickRedirect, false, 3013, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiResponse}, this, changeQuickRedirect, false, 3013, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                showMessage(apiResponse.getError().getMessage());
                getHideEvent().postValue(null);
                stopLoading();
                // The callback hears of the failure last, after the hide event and the loading
                // flag have been updated.
                if (callBack != null) {
                    callBack.fail();
                }
            }
        };
        RecommendVideoListRequest.loadVideoList(this.cursor, requestCallback);
    }

    public boolean hasMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3003, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3003, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Delegates to guideStore, so setCategory must have run first.
        return this.guideStore.isHasMore();
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    public void reload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3004, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3004, new Class[0], Void.TYPE);
            return;
        }
        startLoading();
        // Continues from the saved cursor with no callback, so only itemsLiveData and the
        // show/hide events report the result.
        loadMore(null);
    }

    private void startLoading() {
        this.isLoading = true;
    }

    private void stopLoading() {
        this.isLoading = false;
    }

    public void openGuide(Context context, int position) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(position)}, this, changeQuickRedirect, false, 3005, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(position)}, this, changeQuickRedirect, false, 3005, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // If ContentFeedService has no navigator, nothing opens.
        FeedNavigator service = ContentFeedService.getInstance().getService();
        if (service != null) {
            // position indexes the feed models taken from guideStore. The category name goes into
            // StatisticInfo and its other two fields are empty.
            service.openFeedList(context, guideStore.getFeedModels(), position, this.videoListRequest, new StatisticInfo(this.categoryName, "", ""));
        }
    }

    @Override
    public void onCleared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3006, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3006, new Class[0], Void.TYPE);
            return;
        }
        super.onCleared();
        // Drops the request object held by this cleared instance; an openGuide after this would
        // pass null to the navigator.
        this.videoListRequest = null;
    }
}
