/*
 * FeedFragment for topic pages, swapping in the feedui_topic_feed_fragment layout through
 * getLayoutId.
 */
package com.ss.android.huimai.pm_feedui.activity;

import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.adapter.FeedFragment;

public class TopicFeedFragment extends FeedFragment {
    @Override
    public int getLayoutId() {
        return R.layout.feedui_topic_feed_fragment;
    }

}
