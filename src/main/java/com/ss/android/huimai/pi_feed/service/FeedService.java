package com.ss.android.huimai.pi_feed.service;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.evsaria.android.base.model.HotWordsModel;
import com.evsaria.android.base.model.ViewContainer;
import com.evsaria.android.base.model.ViewProvider;
import com.evsaria.android.base.model.ViewProvider2;
import com.evsaria.android.base.model.ViewWrapper;
import com.evsaria.android.base.model.h.UiBridge;
import com.evsaria.android.base.model.detail.DetailFormatter;
import com.evsaria.android.base.model.i.FragmentHost;
import com.evsaria.android.base.model.stastic.StatisticInfo;

/**
 * Feed 服务
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public interface FeedService extends UiBridge {

    boolean isFeedEnabled();

    FragmentHost getFeedTheme();

    // The create variants take a Context and the get variants take the hosting Fragment. Pick the
    // one matching what the caller holds.
    ViewContainer createFeedAdapter(Context context);

    ViewContainer getFeedAdapter(Fragment fragment);

    ViewProvider2 createFeedPresenter(Context context);

    ViewProvider2 getFeedPresenter(Fragment fragment);

    ViewWrapper getFeedConfig(Context context);

    ViewWrapper getFeedDetail(Fragment fragment, String uuid);

    ViewProvider getFeedSettings(Fragment fragment);

    // Same lookup as getFeedSettings, for callers that hold only a Context.
    ViewProvider getFeedSettingsForContext(Context context);

    DetailFormatter getFeedDetailConfig();

    void openProductDetail(Context context, String productId, StatisticInfo statisticInfo);

    void openFeedItem(Context context, HotWordsModel webPageBean);

    // The source is passed along with the scheme, matching FeedModuleProvider.handleScheme.
    void openScheme(Context context, String source, String scheme);

    void refreshFeed(Fragment targetFeedFragment);

}
