package com.ss.android.huimai.pi_content_feedrepo.service;

import android.content.Context;

import com.ss.android.huimai.pi_content_feedrepo.model.ArticleListResponse;
import com.evsaria.android.utils.ApiResult;

@com.bytedance.ies.sm.service.a_2(a = "com.ss.android.huimai.pm_content_feedrepo.ContentFeedRepoModule",
        b = "com.ss.android.huimai.pm_content_feedrepo")
public interface ContentFeedRepoService {

    void initService(Context context);

    /**
     * Loads the favourites page that ends at maxBehotTime.
     */
    ApiResult<ArticleListResponse> loadFavorites(long maxBehotTime);

    /**
     * Loads the article's content in the background, for getArticleContent and getH5Extra.
     */
    void preloadArticle(String groupId, String itemId, String aggrType, boolean hasHead);

    String getArticleContent(String groupId);

    String getH5Extra(String groupId);

    void clearFavoriteFlags();

}
