/*
 * Declares how a list of feed items is opened from a given index, plus a setter that supplies the
 * ArticleDataService.
 */
package com.ss.android.huimai.pi.article.module;

import android.content.Context;

import com.bytedance.ies.sm.service.ServiceInfo;
import com.ss.android.huimai.pi.article.resource.ArticleDataService;
import com.evsaria.android.base.model.feed.FeedItem;
import com.evsaria.android.base.model.article.VideoListRequest;
import com.evsaria.android.base.model.stastic.IStatisticInfo;

import java.util.ArrayList;

/**
 * Carries the same service name and class name as the annotation on ArticleDetailApi.
 */
@ServiceInfo(name = "com.ss.android.huimai.pm.article", className = "com.ss.android.huimai.pm.article.ArticleDetailModule")
public interface ArticleListApi {
    void setDataService(ArticleDataService articleDetailDataService);

    boolean openArticleList(Context context, ArrayList<FeedItem> articles, int index, VideoListRequest request, IStatisticInfo statisticInfo);
}
