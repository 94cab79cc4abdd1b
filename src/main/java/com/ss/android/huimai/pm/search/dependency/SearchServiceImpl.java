/*
 * Implements SearchService as a single shared instance. handleSearch opens SearchActivity, passing
 * a default search word and hot-word list taken from an optional HotWordsModel as extras. The
 * navigator is only stored and returned here. handleSearch and getInstance first ask PatchProxy
 * whether to dispatch elsewhere; the navigator accessors do not.
 */
package com.ss.android.huimai.pm.search.dependency;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.HotWordsModel;
import com.ss.android.huimai.pi.search.navigation.SearchNavigator;
import com.ss.android.huimai.pi.search.service.SearchService;
import com.ss.android.huimai.pm.search.impl.SearchActivity;

import java.util.ArrayList;

public class SearchServiceImpl implements SearchService {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SearchNavigator navigator;

    public SearchNavigator getNavigator() {
        return navigator;
    }

    @Override
    public void setNavigator(SearchNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public boolean handleSearch(Context context, @Nullable HotWordsModel hotWordsModel) {
        if (PatchProxy.isSupport(new Object[]{context, hotWordsModel}, this, changeQuickRedirect, false, 2604,
                new Class[]{Context.class, HotWordsModel.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, hotWordsModel}, this, changeQuickRedirect, false, 2604,
                    new Class[]{Context.class, HotWordsModel.class}, boolean.class);
        }
        Intent intent = new Intent(context, SearchActivity.class);
        // A null model still puts both extras: an empty default word and a null hot-word list.
        String pageDefaultWord = hotWordsModel == null ? "" : hotWordsModel.getDefaultWord(); // 页面上的默认搜索词
        ArrayList hotWords = hotWordsModel == null ? null : hotWordsModel.getHotWords(); //热词
        intent.putExtra("hot_product_name", pageDefaultWord);
        intent.putExtra("hot_search_products", hotWords);
        context.startActivity(intent);
        // Unless PatchProxy dispatches elsewhere, this returns true after starting the activity.
        return true;
    }

    /**
     * Holder is loaded on first use of getInstance, so the instance is created lazily, and the
     * JVM's class initialisation makes that creation thread-safe.
     */
    private static class Holder {
        private static SearchServiceImpl instance = new SearchServiceImpl();
    }

    public static SearchServiceImpl getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2605, new Class[0], SearchServiceImpl.class)) {
            return (SearchServiceImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2605, new Class[0], SearchServiceImpl.class);
        }
        return Holder.instance;
    }

    /**
     * The private constructor leaves getInstance as the only way to get an instance.
     */
    private SearchServiceImpl() {

    }
}
