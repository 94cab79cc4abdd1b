/*
 * Implements ArticleShareService by sending share requests to ShareHelper and login requests to
 * the UserCenterService that d.a returns. showSharePanel opens the general panel. The two WeChat
 * methods call ShareHelper.shareToChannel with a fixed SharePlatform and return its ShareRequest.
 * The class adds no instance fields, and each method first lets PatchProxy dispatch to an
 * installed hot patch.
 */
package com.ss.android.shopping.base.bridge;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ies.servicemanager.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.usercenter.UserCenterCallback;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.pi.article.resource.ArticleShareService;
import com.ss.android.share.sdk.platform.SharePlatform;
import com.ss.android.shopping.base.bridge3.WrappedBaseModel;
import com.ss.android.shopping.base.open.ShareHelper;
import com.evsaria.android.base.model.callback.Callback;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.mi.baseshare.ShareRequest;

public class ShareBridge extends WrappedBaseModel implements ArticleShareService {
    /**
     * Passed to every PatchProxy check in this class, and stays null unless something assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The environment is passed only to WrappedBaseModel.
     */
    public ShareBridge(AppEnvironment environment) {
        super(environment);
    }

    /**
     * Unlike DetailBridge.login, setCallback is called on what d.a returns with no null check
     * first.
     */
    @Override
    public void login(Context context, final Callback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, patchRedirect, false, 3699, new Class[]{Context.class, Callback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, patchRedirect, false, 3699, new Class[]{Context.class, Callback.class}, void.class);
            return;
        }
        // Each call registers a new listener bound to this call's callback. Its logout and refresh
        // handlers are empty, and a null callback is skipped on success.
        d.a(UserCenterService.class).setCallback(context, new UserCenterCallback() {


            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLoginSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3704, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3704, new Class[0], void.class);
                    return;
                }
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onRefresh() {
            }
        });
    }

    /**
     * Forwards all seven arguments unchanged, including the completion Runnable, and returns
     * ShareHelper's ShareRequest. DetailBridge.showSharePanel does the same.
     */
    @Override
    public ShareRequest showSharePanel(Activity activity, String articleId, String title,
                                               String coverUrl, String shareURL, final Runnable callback,
                                               final PresenterView presenterView) {
        if (PatchProxy.isSupport(new Object[]{activity, articleId, title, coverUrl, shareURL, callback, presenterView}, this, patchRedirect, false, 3700, new Class[]{Activity.class, String.class, String.class, String.class, String.class, Runnable.class, PresenterView.class}, ShareRequest.class)) {
            return (ShareRequest) PatchProxy.accessDispatch(new Object[]{activity, articleId, title, coverUrl, shareURL, callback, presenterView}, this, patchRedirect, false, 3700, new Class[]{Activity.class, String.class, String.class, String.class, String.class, Runnable.class, PresenterView.class}, ShareRequest.class);
        }
        return ShareHelper.showSharePanel(activity, articleId, title, coverUrl, shareURL, callback, presenterView);
    }

    /**
     * Unlike showSharePanel, this method takes no completion Runnable. Only presenterView travels
     * with the share content.
     */
    @Override
    public ShareRequest shareToWeixin(Activity activity, String articleId, String title,
                                   String coverUrl, String shareURL, final PresenterView presenterView) {
        if (PatchProxy.isSupport(new Object[]{activity, articleId, title, coverUrl, shareURL, presenterView}, this, patchRedirect, false, 3701, new Class[]{Activity.class, String.class, String.class, String.class, String.class, PresenterView.class}, ShareRequest.class)) {
            return (ShareRequest) PatchProxy.accessDispatch(new Object[]{activity, articleId, title, coverUrl, shareURL, presenterView}, this, patchRedirect, false, 3701, new Class[]{Activity.class, String.class, String.class, String.class, String.class, PresenterView.class}, ShareRequest.class);
        }
        // Shares directly to the WeChat friend channel (SharePlatform.WEIXIN) instead of opening
        // the panel.
        return ShareHelper.shareToChannel(activity, articleId, title, coverUrl, shareURL,
                SharePlatform.WEIXIN, presenterView);
    }

    /**
     * articleId, title, coverUrl and shareURL reach ShareHelper in the same order as in the other
     * two share methods.
     */
    @Override
    public ShareRequest shareToWeixinMoment(Activity activity, String articleId, String title,
                                              String coverUrl, String shareURL, final PresenterView presenterView) {
        if (PatchProxy.isSupport(new Object[]{activity, articleId, title, coverUrl, shareURL, presenterView}, this, patchRedirect, false, 3702, new Class[]{Activity.class, String.class, String.class, String.class, String.class, PresenterView.class}, ShareRequest.class)) {
            return (ShareRequest) PatchProxy.accessDispatch(new Object[]{activity, articleId, title, coverUrl, shareURL, presenterView}, this, patchRedirect, false, 3702, new Class[]{Activity.class, String.class, String.class, String.class, String.class, PresenterView.class}, ShareRequest.class);
        }
        // This matches shareToWeixin except for the channel: WeChat moments instead of a friend.
        return ShareHelper.shareToChannel(activity, articleId, title, coverUrl, shareURL,
                SharePlatform.WEIXIN_MOMENT, presenterView);
    }
}
