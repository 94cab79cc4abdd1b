/*
 * Declares a UiBridge that opens search from a Context with a url and a query.
 */
package com.ss.android.huimai.pi.search.navigation;

import android.content.Context;

import com.evsaria.android.base.model.h.UiBridge;

public interface SearchNavigator extends UiBridge {

    void openSearch(Context context, String url, String query);

}
