/*
 * Runs a keyword search for goods and publishes the resulting cell list through LiveData,
 * switching to a recommendation feed when the search yields no goods or fails. startSearch stores
 * the keyword and raises the searching flag, loadPage fetches the first page, and refreshSearch
 * appends the next page of whichever feed is shown. Each response's cursor and goodsSource are
 * kept in fields and sent with the following request, so further pages depend on an earlier first
 * load. Every finished request chain posts the items of the shared resultList and clears the
 * searching flag, and openGoods and trackStay read searchResultsShown to pick a source code.
 */
package com.ss.android.huimai.pm_feedui.search.fragment;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.search.data.SearchApi;
import com.ss.android.huimai.pm_feedui.search.data.SearchGoods;
import com.ss.android.huimai.pm_feedui.search.data.SearchResult;
import com.ss.android.huimai.pm_feedui.search.list.SearchResultList;
import com.ss.android.huimai.pm_feedui.tracking.FeedTracker;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.evsaria.android.base.model.stastic.StatisticInfo;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;

import java.util.List;

/**
 * Backs the search result screen. It runs a keyword search and falls back to recommendations when
 * the search returns no goods or fails. searchResultsShown records which list is shown: true means search
 * results, false means recommendations, and null means no response has arrived yet.
 */
public class SearchResultViewModel extends LoadingViewModel {
    /**
     * Static hook read by PatchProxy at the top of each method; when isSupport reports a
     * replacement, accessDispatch runs it and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect redirect;
    private static final String TAG = "SearchResultViewModel";

    /**
     * One list shared by every callback: first-page responses replace its items, refresh responses
     * extend them, and getItems is what gets posted to cellLiveData.
     */
    private SearchResultList resultList = new SearchResultList();

    /**
     * Created lazily by getCellLiveData, so code reads it through that getter rather than the
     * field, which may still be null.
     */
    private MutableLiveData<List<Cell>> cellLiveData;

    /**
     * Created lazily by getSearchResultsShown; also read by refresh, openGoods and trackStay to
     * decide which feed and source code apply.
     */
    private MutableLiveData<Boolean> searchResultsShown;

    /**
     * Saved by loadPage and reused by refresh for later search pages; both stay zero until
     * loadPage sends a request.
     */
    private int pageIndex;
    private int pageSize;
    private String keyword;
    /**
     * Paging token: "0" asks for the first page, and resetCursor restores it before each
     * first-page request; each parsed response replaces it with the cursor it returns.
     */
    private String cursor = "0";
    /**
     * Raised by beginSearch and cleared by endSearch; isSearching exposes it so callers can tell a
     * request chain is still running.
     */
    private boolean searching = false;
    /**
     * Stored by startSearch and used only to build the StatisticInfo in openGoods; null if
     * startSearch was never called.
     */
    private String fromPage, pageTag;
    /**
     * Taken from recommendation and refresh responses and passed to fetchRecommend when refresh
     * continues the recommendation feed; null before the first such response.
     */
    private String goodsSource;

    /**
     * Records the request context and keyword and raises the searching flag without sending
     * anything; a request only goes out when loadPage or refreshSearch is called afterwards.
     */
    public void startSearch(String fromPage, String pageTag, String keyword) {
        if (PatchProxy.isSupport(new Object[]{fromPage, pageTag, keyword}, this, redirect, false, 3389, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fromPage, pageTag, keyword}, this, redirect, false, 3389, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        this.fromPage = fromPage;
        this.pageTag = pageTag;
        this.keyword = keyword;
        getLoadingState().postValue(false);
        beginSearch();
    }

    /**
     * Lazily creates a single instance so every callback and observer shares the same LiveData.
     */
    public MutableLiveData<List<Cell>> getCellLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3390, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3390, new Class[0], MutableLiveData.class);
        }
        if (cellLiveData == null) {
            cellLiveData = new MutableLiveData<>();
        }
        return cellLiveData;
    }

    public MutableLiveData<Boolean> getSearchResultsShown() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3391, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3391, new Class[0], MutableLiveData.class);
        }
        if (searchResultsShown == null) {
            searchResultsShown = new MutableLiveData<>();
        }
        return searchResultsShown;
    }

    /**
     * Restores the first-page token so a new first load does not continue from an older page.
     */
    private void resetCursor() {
        cursor = "0";
    }

    /**
     * Loads the first page of search results, replacing the current list. The searching flag is
     * cleared by endSearch in the callbacks, inside loadRecommend on the fallback path, or at once
     * when no request is sent.
     */
    public void loadPage(int pageIndex, int pageSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageIndex), new Integer(pageSize)}, this, redirect, false, 3392, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageIndex), new Integer(pageSize)}, this, redirect, false, 3392, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Sends no request while recommendations are shown (searchResultsShown explicitly false) and only
        // clears the searching flag. A null value, before any response, still lets the search
        // through. Because postValue is deferred, this read can still see the previous value.
        if (getSearchResultsShown().getValue() != null && !getSearchResultsShown().getValue()) {
            endSearch();
            return;
        }
        // Reset here so the first page is always requested from "0", even after refreshSearch has
        // advanced the cursor.
        resetCursor();
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        // The callbacks publish through postValue, which LiveData accepts from any thread and
        // delivers later on the main thread.
        SearchApi.getInstance().searchGoods(keyword, pageIndex, pageSize, this.cursor, new BaseRequestCallback<SearchResult>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onSuccess(ApiResponse<SearchResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, redirect, false, 3400, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, redirect, false, 3400, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                try {
                    SearchResult data = response.getData();
                    List<SearchGoods> searchGoodsList = data.getGoods();
                    // No search hits: fall back to recommendations
                    if (searchGoodsList == null || searchGoodsList.size() == 0) {
                        // The posted false, once delivered, also makes later loadPage calls stop
                        // early and makes refresh continue the recommendation feed.
                        getSearchResultsShown().postValue(false);
                        loadRecommend();
                        return;
                    } else {
                        getSearchResultsShown().postValue(true);
                    }

                    // Computed before the cursor is overwritten on the next line: sending "0" and
                    // receiving "20" gives true, while receiving "0" again gives false.
                    boolean needTrace = !TextUtils.equals(cursor, data.getCursor());
                    // Replaces the existing items with this first page rather than appending.
                    resultList.refreshItems(searchGoodsList, needTrace);
                    cursor = data.getCursor();
                    getShowEvent().postValue(null);
                } catch (Exception e) {
                    ApiLog.logError(TAG, e);
                    resultList.removeFooter();
                    getHideEvent().postValue(null);
                }
                // Reached from both the success and the exception path. On an exception it
                // publishes the list without its footer.
                getCellLiveData().postValue(resultList.getItems());
                endSearch();
            }

            @Override
            public void onFailure(ApiResponse<SearchResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, redirect, false, 3401, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, redirect, false, 3401, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // endSearch is not called here; the searching flag stays raised until a
                // loadRecommend callback clears it.
                getSearchResultsShown().postValue(false);
                loadRecommend();
            }
        });
    }

    private void loadRecommend() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3393, new Class[0], Void.TYPE);
            return;
        }
        // Resets the cursor again so the recommendation feed starts at its own first page whatever
        // the search left behind.
        resetCursor();
        // The first recommendation page sends an empty goodsSource; later pages sent by refresh
        // pass the stored one.
        SearchApi.getInstance().fetchRecommend(keyword, cursor, "", new BaseRequestCallback<SearchResult>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onSuccess(ApiResponse<SearchResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, redirect, false, 3402, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, redirect, false, 3402, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                try {
                    SearchResult data = response.getData();
                    List<SearchGoods> searchGoodsList = data.getGoods();
                    boolean needTrace = !TextUtils.equals(cursor, data.getCursor());
                    // Replaces the list with the recommendation goods plus a header, unlike the
                    // search path, which uses refreshItems.
                    resultList.refreshItemsWithHeader(searchGoodsList, needTrace);
                    cursor = data.getCursor();
                    // Kept so refresh can request the next recommendation page with the same
                    // source.
                    goodsSource = data.getGoodsSource();
                    getShowEvent().postValue(null);
                } catch (Exception e) {
                    ApiLog.logError(TAG, e);
                    resultList.removeFooter();
                    getHideEvent().postValue(null);
                }
                getCellLiveData().postValue(resultList.getItems());
                endSearch();
            }

            @Override
            public void onFailure(ApiResponse<SearchResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, redirect, false, 3403, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, redirect, false, 3403, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // Shows the error message from the response, then drops the footer and publishes
                // whatever items the list already holds.
                showMessage(response.getError().getMessage());
                resultList.removeFooter();
                getHideEvent().postValue(null);
                getCellLiveData().postValue(resultList.getItems());
                endSearch();
            }
        });
    }

    /**
     * Requests the next page of whichever feed is shown and appends it; both feeds share one
     * handler, since each returns a SearchResult.
     */
    private void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3394, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3394, new Class[0], Void.TYPE);
            return;
        }
        BaseRequestCallback<SearchResult> searchHandler = new BaseRequestCallback<SearchResult>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onSuccess(ApiResponse<SearchResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, redirect, false, 3404, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, redirect, false, 3404, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                try {
                    SearchResult data = response.getData();
                    // needTrace is evaluated inline from the old cursor before the following line
                    // replaces it.
                    resultList.appendItems(data.getGoods(), !TextUtils.equals(cursor, data.getCursor()));
                    cursor = data.getCursor();
                    goodsSource = data.getGoodsSource();
                } catch (Exception e) {
                    ApiLog.logError(TAG, e);
                    resultList.removeFooter();
                }
                // Unlike the first-page handlers, the show event is posted even after an
                // exception, and no hide event is sent on that path.
                getShowEvent().postValue(null);
                getCellLiveData().postValue(resultList.getItems());
                endSearch();
            }

            @Override
            public void onFailure(ApiResponse<SearchResult> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, redirect, false, 3405, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, redirect, false, 3405, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                showMessage(response.getError().getMessage());
                resultList.removeFooter();
                getHideEvent().postValue(null);
                getCellLiveData().postValue(resultList.getItems());
                endSearch();
            }
        };
        // Continue whichever list is shown: search results or recommendations
        if (getSearchResultsShown().getValue() != null && getSearchResultsShown().getValue()) {
            SearchApi.getInstance().searchGoods(keyword, pageIndex, pageSize, this.cursor, searchHandler);
        } else {
            SearchApi.getInstance().fetchRecommend(keyword, cursor, goodsSource, searchHandler);
        }
    }

    /**
     * Raises the searching flag and reloads the first page with index and size 0, overwriting the
     * stored values; if recommendations are shown, loadPage clears the flag and sends nothing.
     */
    public void reload() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3395, new Class[0], Void.TYPE);
            return;
        }
        beginSearch();
        loadPage(0, 0);
    }

    /**
     * Delegates to resultList, so the answer reflects the last response that changed the list.
     */
    public boolean hasMore() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3396, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3396, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return resultList.hasMoreItems();
    }

    public boolean isSearching() {
        return searching;
    }

    /**
     * Raises the flag before refresh so isSearching is true while the next-page request is in
     * flight; the page continues from the cursor of the previous response.
     */
    public void refreshSearch() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3397, new Class[0], Void.TYPE);
            return;
        }
        beginSearch();
        refresh();
    }

    private void beginSearch() {
        this.searching = true;
    }

    private void endSearch() {
        this.searching = false;
    }

    public void openGoods(FeedTracker feedTracker, Context context, String goodsId, String searchWord, String activityId) {
        if (PatchProxy.isSupport(new Object[]{feedTracker, context, goodsId, searchWord, activityId}, this, redirect, false, 3398, new Class[]{FeedTracker.class, Context.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedTracker, context, goodsId, searchWord, activityId}, this, redirect, false, 3398, new Class[]{FeedTracker.class, Context.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Chooses "1014" only when searchResultsShown is true, and "1008" when it is false or
        // still null.
        String fromCode = getSearchResultsShown().getValue() != null && getSearchResultsShown().getValue() ? "1014" : "1008";
        feedTracker.logEvent(fromCode, goodsId, searchWord, activityId);
        // Combines the context stored by startSearch with the chosen code and the search word.
        StatisticInfo info = new StatisticInfo(fromPage, pageTag, fromCode, searchWord, "");
        info.setActivityId(activityId);
        // Opening the product detail is handed to the feed callback held by FeedManager.
        FeedManager.getInstance().getFeedCallback().openProductDetail(context, goodsId, info);
    }

    public void trackStay(FeedTracker feedTracker, String goodsId, String searchWord, String activityId) {
        if (PatchProxy.isSupport(new Object[]{feedTracker, goodsId, searchWord, activityId}, this, redirect, false, 3399, new Class[]{FeedTracker.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedTracker, goodsId, searchWord, activityId}, this, redirect, false, 3399, new Class[]{FeedTracker.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Uses the same rule as openGoods: "1014" for search results, "1008" otherwise, including
        // before any response.
        feedTracker.logStay(goodsId, searchWord, getSearchResultsShown().getValue() != null && getSearchResultsShown().getValue() ? "1014" : "1008", activityId);
    }
}
