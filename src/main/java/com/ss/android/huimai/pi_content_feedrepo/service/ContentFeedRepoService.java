package com.ss.android.huimai.pi_content_feedrepo.service;

import android.content.Context;

import com.ss.android.huimai.pi_content_feedrepo.model.ArticleListResponse;
import com.evsaria.android.utils.ApiResult;

@com.bytedance.ies.sm.service.a_2(a = "com.ss.android.huimai.pm_content_feedrepo.ContentFeedRepoModule",
        b = "com.ss.android.huimai.pm_content_feedrepo")
public interface ContentFeedRepoService {

    void initService(Context context);

    /**
     * hvp is passed as a long.
     */
    ApiResult<ArticleListResponse> getArticle(long hvp);

    /**
     * isCache is a flag passed with the record.
     */
    void saveRecord(String userId, String groupId, String state, boolean isCache);

    String getSetting(String userId);

    String getRecord(String userId);

    void clearCache();

}
