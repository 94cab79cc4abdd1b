/*
 * Describes the sharing and login operations the article detail screens get from the host, on top
 * of UiBridge. Its login and showSharePanel match the ArticleDataService declarations.
 */
package com.ss.android.huimai.pi.article.resource;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.evsaria.android.base.model.callback.Callback;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.base.model.h.UiBridge;
import com.evsaria.android.mi.baseshare.ShareRequest;

public interface ArticleShareService extends UiBridge {
    /**
     * Redeclares isUserLoggedIn from UiBridge without changing its signature.
     */
    @Override
    boolean isUserLoggedIn();

    /**
     * Unlike showSharePanel, the two shareTo methods take no Runnable callback.
     */
    ShareRequest shareToWeixin(Activity activity, String articleId, String title, String coverUrl, String shareUrl, PresenterView presenterView);

    ShareRequest showSharePanel(Activity activity, String articleId, String title, String coverUrl, String shareUrl, Runnable callback, PresenterView presenterView);

    void login(Context context, @Nullable Callback callback);

    ShareRequest shareToWeixinMoment(Activity activity, String articleId, String title, String coverUrl, String shareUrl, PresenterView presenterView);
}
