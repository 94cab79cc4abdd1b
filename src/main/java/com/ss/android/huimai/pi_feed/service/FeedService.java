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

    boolean isShowTips();

    FragmentHost createWebFragment();

    // The ForActivity variants take a Context and the others take the hosting Fragment. Pick the
    // one matching what the caller holds.
    ViewContainer getSecKillGuideForActivity(Context context);

    ViewContainer getSecKillGuide(Fragment fragment);

    ViewProvider2 getKingKongForActivity(Context context);

    ViewProvider2 getKingKong(Fragment fragment);

    ViewWrapper getNewCustomerViewForActivity(Context context);

    ViewWrapper getNewCustomerView(Fragment fragment, String pageSource);

    ViewProvider getActivePatch(Fragment fragment);

    // Same lookup as getActivePatch, for callers that hold only a Context.
    ViewProvider getActivePatchForActivity(Context context);

    DetailFormatter getDetailFormatter();

    void openProductDetail(Context context, String productId, StatisticInfo statisticInfo);

    void openFeedItem(Context context, HotWordsModel webPageBean);

    // The source is passed along with the scheme.
    void openScheme(Context context, String source, String scheme);

    void resetSecKillGuide(Fragment targetFeedFragment);

}
