package com.ss.android.huimai.pi.article.resource;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.evsaria.android.base.model.callback.Callback;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.base.model.h.UiBridge;
import com.evsaria.android.mi.baseshare.ShareRequest;

/**
 * Shares the UiBridge contract, so a class implementing this also answers UiBridge callers.
 */
public interface ArticleShareService extends UiBridge {
    @Override
    boolean isUserLoggedIn();

    ShareRequest buildShare(Activity activity, String orderId, String title, String content, String durl, PresenterView presenterView);

    ShareRequest buildShareWithCallback(Activity activity, String uid, String title, String content, String durl, Runnable r, PresenterView presenterView);

    void showShareDialog(Context context, @Nullable Callback callback);

    ShareRequest buildShareAlternative(Activity mActivity, String orderId, String title, String content, String durl, PresenterView mPresenterView);
}
