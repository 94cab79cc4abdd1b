/*
 * Loads goods for a category selection page by page and publishes them as Cell lists through
 * LiveData. requestFirstPage and requestNextPage send the category ids, a type, a price order and
 * the current cursor through GoodsListRequest. Their callbacks fill the shared SearchResultList:
 * the first page refreshes it, later pages append to it. Each success stores the cursor from the
 * response for the next call, then posts the show event and the full item list. Failures post a
 * message and the hide event. categoryIds must be set through setCategoryIds or loadCategory
 * before paging. Each method first defers to a registered Robust patch for its index.
 */
package com.ss.android.huimai.pm_feedui.activity.categorylist.fragment;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.activity.categorylist.request.GoodsListRequest;
import com.ss.android.huimai.pm_feedui.search.data.SearchResult;
import com.ss.android.huimai.pm_feedui.search.list.SearchResultList;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.evsaria.android.base.model.stastic.StatisticInfo;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;

import java.util.List;

/**
 * Pages goods for a set of categories. cursor is "0" for the first page and otherwise the token
 * the last successful response returned. loadingMore is set by requestFirstPage and requestNextPage
 * and cleared when either callback finishes.
 */
public class CategoryFragmentViewModel extends LoadingViewModel {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created on first access by getListLiveData, so callers and callbacks always get the same
     * instance.
     */
    private MutableLiveData<List<Cell>> listLiveData;
    private String categoryIds;
    /**
     * Sent as the "cursor" parameter. requestFirstPage resets it to "0", and requestNextPage sends
     * whatever the last successful response stored.
     */
    private String cursor = "0";
    private boolean loadingMore = false;
    /**
     * Accumulates goods across pages; getItems on it is what gets posted to listLiveData after
     * every successful response.
     */
    private SearchResultList resultHolder = new SearchResultList();

    public MutableLiveData<List<Cell>> getListLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3187, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3187, new Class[0], MutableLiveData.class);
        } else if (this.listLiveData == null) {
            this.listLiveData = new MutableLiveData<>();
            return this.listLiveData;
        } else {
            return this.listLiveData;
        }
    }

    public void setCategoryIds(String ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, patchRedirect, false, 3188, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, patchRedirect, false, 3188, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.categoryIds = ids;
        // postValue, rather than setValue, lets this be called from any thread; false is posted to
        // the loading state, and no request is started.
        getLoadingState().postValue(false);
    }

    private void resetCursor() {
        this.cursor = "0";
    }

    public boolean hasItems() {
        // Returns what resultHolder.hasMoreItems reports, which reflects the flag passed with the
        // last refreshItems or appendItems call.
        return !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3189, new Class[0], Boolean.TYPE) ? this.resultHolder.hasMoreItems() : ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3189, new Class[0], Boolean.TYPE)).booleanValue();
    }

    public boolean isLoadingMore() {
        return this.loadingMore;
    }

    private void finishLoading() {
        this.loadingMore = false;
    }

    private void startLoading() {
        this.loadingMore = true;
    }

    public void loadCategory(String ids, int type, boolean priceAscending) {
        if (PatchProxy.isSupport(new Object[]{ids, new Integer(type), new Byte(priceAscending ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3190, new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids, new Integer(type), new Byte(priceAscending ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3190, new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Same ids and loading-state update as setCategoryIds, followed immediately by a
        // first-page request.
        this.categoryIds = ids;
        getLoadingState().postValue(false);
        requestFirstPage(type, priceAscending);
    }

    public void trackClick(Context context, String eventName, String label, String activityId) {
        if (PatchProxy.isSupport(new Object[]{context, eventName, label, activityId}, this, patchRedirect, false, 3191, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, eventName, label, activityId}, this, patchRedirect, false, 3191, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Only the label and activity id come from the caller; the other StatisticInfo fields are
        // fixed.
        StatisticInfo info = new StatisticInfo("", "", "1008", label, "");
        info.setActivityId(activityId);
        // The product detail screen is opened by the feed callback registered with FeedManager,
        // not by this view model.
        FeedManager.getInstance().getFeedCallback().openProductDetail(context, eventName, info);
    }

    public void requestFirstPage(int type, boolean priceAscending) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Byte(priceAscending ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3192, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Byte(priceAscending ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3192, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The cursor goes back to "0" before the request is built, so the first page is fetched
        // even after later pages were loaded.
        resetCursor();
        startLoading();
        // priceAscending is sent as sort 1 when true and 0 otherwise.
        GoodsListRequest.loadGoodsList(this.categoryIds, type, priceAscending ? 1 : 0, this.cursor, new BaseRequestCallback<SearchResult>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(ApiResponse<SearchResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, 3194, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, 3194, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                try {
                    SearchResult result = response.getData();
                    // The second argument is true when the server returned a different cursor from
                    // the one sent: sent "0", got "20" → true; got "0" back → false.
                    CategoryFragmentViewModel.this.resultHolder.refreshItems(result.getGoods(), !TextUtils.equals(CategoryFragmentViewModel.this.cursor, result.getCursor()));
                    // The cursor advances only when parsing succeeds; if an exception is caught,
                    // it stays where it was.
                    CategoryFragmentViewModel.this.cursor = result.getCursor();
                } catch (Exception e) {
                    ApiLog.logError("CategoryFragmentViewModel", e);
                    // A null body or other parse error is logged, and the list footer is removed,
                    // yet the current items are still posted below.
                    CategoryFragmentViewModel.this.resultHolder.removeFooter();
                }
                // The show event and the list are posted on both the parsed and the failed-parse
                // paths.
                CategoryFragmentViewModel.this.getShowEvent().postValue(null);
                CategoryFragmentViewModel.this.getListLiveData().postValue(CategoryFragmentViewModel.this.resultHolder.getItems());
                CategoryFragmentViewModel.this.finishLoading();
            }

            @Override
            public void onFailure(ApiResponse<SearchResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, 3195, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, 3195, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // The error message comes from response.getError(); items already in resultHolder
                // are not touched.
                CategoryFragmentViewModel.this.showMessage(response.getError().getMessage());
                CategoryFragmentViewModel.this.getHideEvent().postValue(null);
                CategoryFragmentViewModel.this.finishLoading();
            }
        });
    }

    public void requestNextPage(int type, boolean priceAscending) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Byte(priceAscending ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3193, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Byte(priceAscending ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3193, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            // The cursor is not reset, so this continues from the token stored by the last
            // success; after a failure the same cursor is sent again.
            startLoading();
            GoodsListRequest.loadGoodsList(this.categoryIds, type, priceAscending ? 1 : 0, this.cursor, new BaseRequestCallback<SearchResult>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSuccess(ApiResponse<SearchResult> response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, 3196, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, 3196, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    try {
                        SearchResult result = response.getData();
                        // New goods are appended instead of replacing the list; the flag follows
                        // the same rule as in requestFirstPage: true only when the returned cursor
                        // differs from the one sent.
                        CategoryFragmentViewModel.this.resultHolder.appendItems(result.getGoods(), !TextUtils.equals(CategoryFragmentViewModel.this.cursor, result.getCursor()));
                        CategoryFragmentViewModel.this.cursor = result.getCursor();
                    } catch (Exception e) {
                        ApiLog.logError("CategoryFragmentViewModel", e);
                        // The footer is removed and the cursor keeps its old value, so a later
                        // call asks for the same page.
                        CategoryFragmentViewModel.this.resultHolder.removeFooter();
                    }
                    CategoryFragmentViewModel.this.getShowEvent().postValue(null);
                    CategoryFragmentViewModel.this.getListLiveData().postValue(CategoryFragmentViewModel.this.resultHolder.getItems());
                    CategoryFragmentViewModel.this.finishLoading();
                }

                @Override
                public void onFailure(ApiResponse<SearchResult> response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, 3197, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, 3197, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    // Only a message and the hide event are posted; the list and the cursor keep
                    // their previous values.
                    CategoryFragmentViewModel.this.showMessage(response.getError().getMessage());
                    CategoryFragmentViewModel.this.getHideEvent().postValue(null);
                    CategoryFragmentViewModel.this.finishLoading();
                }
            });
        }
    }
}
