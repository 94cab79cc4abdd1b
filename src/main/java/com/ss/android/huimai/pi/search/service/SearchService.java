/*
 * Declares a search service that takes a SearchNavigator through setNavigator and handles a search
 * from a Context and a HotWordsModel, answering with a boolean.
 */
package com.ss.android.huimai.pi.search.service;

import android.content.Context;

import com.ss.android.huimai.pi.search.navigation.SearchNavigator;
import com.evsaria.android.base.model.HotWordsModel;

@com.bytedance.ies.sm.service.a_2(a = "com.ss.android.huimai.pm.search.SearchServiceModule",
        b = "com.ss.android.huimai.pi.search")
public interface SearchService {

    void setNavigator(SearchNavigator navigator);

    boolean handleSearch(Context context, HotWordsModel hotWordsModel);

}
