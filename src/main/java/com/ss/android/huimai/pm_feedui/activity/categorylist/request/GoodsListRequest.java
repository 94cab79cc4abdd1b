/*
 * Sends one goods-list request per call, built from the category ids, type, sort and paging
 * cursor, and parses the response into a SearchResult delivered to the caller's callback. The
 * callback is not posted to the main thread. The method is static and keeps no state between
 * calls; only the Robust patch check runs first.
 */
package com.ss.android.huimai.pm_feedui.activity.categorylist.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.handler.parser.ModelParser;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.pm_feedui.search.data.SearchResult;

public class GoodsListRequest {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * sort is sent as given; the callers in CategoryFragmentViewModel pass 1 for ascending price
     * and 0 otherwise.
     */
    public static void loadGoodsList(String categoryIds, int type, int sort, String cursor, final BaseRequestCallback<SearchResult> callback) {
        if (PatchProxy.isSupport(new Object[]{categoryIds, new Integer(type), new Integer(sort), cursor, callback}, null, patchRedirect, true, 3198, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categoryIds, new Integer(type), new Integer(sort), cursor, callback}, null, patchRedirect, true, 3198, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }
        ApiRequest request = ApiFactory.request("https://api.shop.example/api/v3/productCategory/getGoodsList");
        // All parameters are sent as strings: ints are converted with String.valueOf, and
        // categoryIds and cursor are added as they are, null included.
        request.addParam("second_cids", categoryIds);
        request.addParam("type", String.valueOf(type));
        request.addParam("sort", String.valueOf(sort));
        request.addParam("cursor", cursor);
        // The result is not posted to the main thread, which is why the callbacks in
        // CategoryFragmentViewModel update LiveData with postValue.
        request.setPostResultToMain(false);
        // ModelParser turns the response body into a SearchResult, and the callback's onSuccess or
        // onFailure receives the outcome.
        request.execute(new ModelParser(SearchResult.class), callback);
    }
}
