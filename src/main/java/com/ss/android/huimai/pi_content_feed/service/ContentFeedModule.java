/*
 * Content feed entry point: it takes a FeedNavigator for outgoing navigation, creates the feed's
 * support Fragment, and has a favourites entry that needs only a Context.
 */
package com.ss.android.huimai.pi_content_feed.service;

import android.content.Context;
import android.support.v4.app.Fragment;

@com.bytedance.ies.sm.service.a_2(a = "com.ss.android.huimai.pm_content_feed.ContentFeedModule",
        b = "com.ss.android.huimai.pm_content_feed")
public interface ContentFeedModule {

    /**
     * Opens the favourites page.
     */
    void openFavorites(Context context);

    void setNavigator(FeedNavigator navigator);

    Fragment createFragment();

}
