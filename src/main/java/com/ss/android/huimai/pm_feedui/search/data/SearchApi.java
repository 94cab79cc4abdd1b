/*
 * Builds search requests for a goods list, hot words and recommendations, and hands each one to
 * the request layer together with a parser and the caller's callback. One shared instance comes
 * from getInstance. Each request method adds its query parameters, turns off posting the result to
 * the main thread, and passes redirect a ModelParser for the expected model class along with the
 * callback. Each public method first asks PatchProxy whether to take over the call; if it does,
 * the call is dispatched there and no request is built.
 */
package com.ss.android.huimai.pm_feedui.search.data;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.handler.parser.ModelParser;
import com.ss.android.huimai.api.request.ApiRequest;
import com.evsaria.android.base.model.HotWordsModel;

public class SearchApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SearchApi() {
    }

    /**
     * The holder is loaded only when getInstance first reads it, and the JVM runs class
     * initialization once, so one SearchApi is created lazily without explicit locking.
     */
    private static class InstanceHolder {
        private static SearchApi instance = new SearchApi();
    }

    public static SearchApi getInstance() {
        // If PatchProxy takes over, its returned object is cast and used instead of the holder's
        // instance.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3418, new Class[0], SearchApi.class)) {
            return (SearchApi) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3418, new Class[0], SearchApi.class);
        }

        return InstanceHolder.instance;
    }

    /**
     * 搜索商品
     *
     * @param query    搜索关键字
     * @param type     搜索类型
     * @param sort     排序类型
     * @param cursor   分页游标
     * @param callback 回调
     */
    public void searchGoods(String query, int type, int sort, String cursor, BaseRequestCallback<SearchResult> callback) {
        if (PatchProxy.isSupport(new Object[]{query, type, sort, cursor, callback}, this, changeQuickRedirect, false, 3419, new Class[]{String.class, int.class, int.class, String.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{query, type, sort, cursor, callback}, this, changeQuickRedirect, false, 3419, new Class[]{String.class, int.class, int.class, String.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest request = ApiFactory.request("https://api.shop.example/api/v1/search/getlist");
        request.addParam("query", query);
        // The int type and sort are sent as decimal strings, so sort 2 becomes "2".
        request.addParam("type", String.valueOf(type));
        request.addParam("sort", String.valueOf(sort));
        // The cursor is added as given, with no empty check, unlike goods_source in
        // fetchRecommend.
        request.addParam("cursor", cursor);
        // No request in this class posts its result to the main thread.
        request.setPostResultToMain(false);
        // The parser class and the callback's type argument are both SearchResult, so they must be
        // changed together.
        request.redirect(new ModelParser(SearchResult.class), callback);
    }

    public void fetchHotWords(BaseRequestCallback<HotWordsModel> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 3420, new Class[]{BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 3420, new Class[]{BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest request = ApiFactory.request("https://api.shop.example/api/v1/search/gethot");
        // Hot words take no parameters, and the response is parsed as HotWordsModel.
        request.setPostResultToMain(false);
        request.redirect(new ModelParser(HotWordsModel.class), callback);
    }

    public void fetchRecommend(String query, String cursor, String goodsSource, BaseRequestCallback<SearchResult> callback) {
        if (PatchProxy.isSupport(new Object[]{query, cursor, goodsSource, callback}, this, changeQuickRedirect, false, 3421, new Class[]{String.class, String.class, String.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{query, cursor, goodsSource, callback}, this, changeQuickRedirect, false, 3421, new Class[]{String.class, String.class, String.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest request = ApiFactory.request("https://api.shop.example/api/v1/search/getrecommend");
        request.addParam("query", query);
        request.addParam("cursor", cursor);
        // goods_source is sent only when it is non-null and non-empty, so a null or "" source
        // leaves the key out instead of sending an empty value.
        if (!TextUtils.isEmpty(goodsSource)) {
            request.addParam("goods_source", goodsSource);
        }
        request.setPostResultToMain(false);
        request.redirect(new ModelParser(SearchResult.class), callback);
    }
}
