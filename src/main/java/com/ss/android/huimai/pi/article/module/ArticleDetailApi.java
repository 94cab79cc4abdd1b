/*
 * Declares the entry points for single-article screens: opening report and video pages, running an
 * action tied to a repinned flag, handling a Uri and opening an article. A setter supplies the
 * ArticleShareService used alongside them.
 */
package com.ss.android.huimai.pi.article.module;

import android.content.Context;
import android.net.Uri;

import com.bytedance.ies.sm.service.ServiceInfo;
import com.ss.android.huimai.pi.article.resource.ArticleShareService;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.article.IArticleContent;

@ServiceInfo(name = "com.ss.android.huimai.pm.article", className = "com.ss.android.huimai.pm.article.ArticleDetailModule")
public interface ArticleDetailApi {

    void openReportPage(Context context, long groupId, long itemId);

    void openVideoArticle(Context context, IArticleContent article, VideoModel videoModel);

    /**
     * Takes separate Runnables so the caller can react differently to success and to failure.
     */
    void showArticleAction(Context context, boolean repinned, long groupId, long itemId, Runnable successRunnable, Runnable failRunnable);

    void setShareService(ArticleShareService articleDetailShareService);

    /**
     * The boolean result tells the caller whether the Uri was handled.
     */
    boolean handleArticleUri(Context context, Uri uri);

    boolean openArticle(Context context, IArticleContent article);
}
