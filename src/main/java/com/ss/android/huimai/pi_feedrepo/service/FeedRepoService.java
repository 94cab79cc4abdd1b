/*
 * Repository contract for feed cells, bound by ServiceInfo to a repo module class. initFeedRepo
 * takes a Context. loadFeeds takes a data-type key and a reload flag, and loadFeedsWithParams adds
 * a string map; both return the cells wrapped in ApiResult.
 */
package com.ss.android.huimai.pi_feedrepo.service;

import android.content.Context;

import com.bytedance.ies.sm.service.ServiceInfo;
import com.ss.android.huimai.pi_feedrepo.model.BaseFeedCell;
import com.evsaria.android.utils.ApiResult;

import java.util.List;
import java.util.Map;

@ServiceInfo(name = "com.ss.android.huimai.pm_feedrepo",
        className = "com.ss.android.huimai.pm_feedrepo.FeedRepoModule")
public interface FeedRepoService {

    ApiResult<List<BaseFeedCell>> loadFeeds(String dataTypeKey, boolean isReloadAction);

    ApiResult<List<BaseFeedCell>> loadFeedsWithParams(String dataTypeKey, boolean isReloadAction, Map<String, String> paramsMap);

    void initFeedRepo(Context context);
}
