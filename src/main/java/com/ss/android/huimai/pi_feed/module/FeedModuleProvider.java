/*
 * Contract for a feed UI module, bound by ServiceInfo to a named module and implementing class.
 * Callers supply a FeedService, then obtain the feed Fragment, route URIs and open search-result
 * or category pages.
 */
package com.ss.android.huimai.pi_feed.module;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.bytedance.ies.sm.service.ServiceInfo;
import com.ss.android.huimai.pi_feed.service.FeedService;

@ServiceInfo(name = "com.ss.android.huimai.pm_feedui",
        className = "com.ss.android.huimai.pm_feedui.FeedModule")
public interface FeedModuleProvider {

    void setFeedService(FeedService feedService);

    Fragment getFeedFragment();

    boolean handleUri(Context context, Uri uri);

    boolean openSearchResult(Context context, String keyword, String source);

    void openCategoryFeed(Context context, String cids, String categoryName);

}
