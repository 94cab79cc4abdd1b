package com.ss.android.huimai.pi_content_feed.service;

import android.content.Context;
import android.support.v4.app.Fragment;

@com.bytedance.ies.sm.service.a_2(a = "com.ss.android.huimai.pm_content_feed.ContentFeedModule",
        b = "com.ss.android.huimai.pm_content_feed")
public interface ContentFeedModule {

    /**
     * Takes a Context for setup, separate from fragment creation.
     */
    void initModule(Context context);

    /**
     * Despite the name, this sets a FeedNavigator.
     */
    void setListener(FeedNavigator navigator);

    Fragment createFragment();

}
