/*
 * Routes feed navigation requests (web pages, articles, videos, feed lists, login-gated article
 * actions and report pages) to services looked up through ServiceFactory, and builds share
 * dialogs. Each navigation method fetches its service on every call and does nothing when the
 * lookup yields null. For sharing, createShareDialog is the entry point. With no item type it
 * builds a multi-platform menu through buildShareItems and showShareMenu. For the two WeChat type
 * strings it builds one item through buildShareItem and shows it with showShareSheet. The dialogs'
 * listeners call back into reportContent, the inherited clipboard and toast helpers, and the
 * caller's PresenterView, while most methods first check a Robust PatchProxy redirect and return
 * its dispatched result instead of running their body.
 */
package com.ss.android.shopping.base.huimai.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.article.module.ArticleDetailApi;
import com.ss.android.huimai.pi.article.module.ArticleListApi;
import com.ss.android.huimai.pi_content_feed.service.FeedNavigator;
import com.ss.android.share.sdk.platform.SharePlatform;
import com.ss.android.shopping.base.R;
import com.ss.android.shopping.base.bridge3.WrappedBaseModel;
import com.ss.android.shopping.base.open.OpenUtils;
import com.evsaria.android.base.model.TextBundle;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.feed.FeedItem;
import com.evsaria.android.base.model.article.IArticleContent;
import com.evsaria.android.base.model.article.VideoListRequest;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.base.model.stastic.IStatisticInfo;
import com.evsaria.android.mi.baseshare.ShareDialog;
import com.evsaria.android.mi.baseshare.ShareRequest;
import com.evsaria.android.mi.baseshare.model.OptionAction;
import com.evsaria.android.mi.baseshare.model.ShareRequestItem;
import com.evsaria.android.mi.baseshare.service.IBaseShareService;
import com.evsaria.android.mi.baseshare.service.ShareModelService;
import com.evsaria.android.uikit.base.BaseActivity;

import java.util.ArrayList;

public class ShareServiceImpl extends WrappedBaseModel implements FeedNavigator {
    /**
     * Redirect handle passed to the PatchProxy check of each method declared directly on this
     * class; the anonymous listeners below each carry their own redirect field instead.
     */
    public static ChangeQuickRedirect patchRedirect23;

    /**
     * Only hands the environment to WrappedBaseModel; this class keeps no fields of its own apart
     * from the static redirect.
     */
    public ShareServiceImpl(AppEnvironment environment) {
        super(environment);
    }

    @Override
    public void openUrl(Context context, String title, String url) {
        // When PatchProxy reports support for this method, the call is dispatched there with the
        // same arguments and the body is skipped by the early return; the same guard opens every
        // method below.
        if (PatchProxy.isSupport(new Object[]{context, title, url}, this, patchRedirect23, false, 3781, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, url}, this, patchRedirect23, false, 3781, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Title and url are forwarded unchanged; no null or empty check is done here, so their
        // handling rests entirely with OpenUtils.
        OpenUtils.openWebUrl(context, title, url);
    }

    @Override
    public void openArticle(Context context, IArticleContent content) {
        if (PatchProxy.isSupport(new Object[]{context, content}, this, patchRedirect23, false, 3782, new Class[]{Context.class, IArticleContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, content}, this, patchRedirect23, false, 3782, new Class[]{Context.class, IArticleContent.class}, Void.TYPE);
            return;
        }
        // The detail service is fetched per call rather than cached, and a null lookup drops the
        // request silently with no error to the caller.
        ArticleDetailApi articleDetailApi = ServiceFactory.create(ArticleDetailApi.class);
        if (null != articleDetailApi) {
            articleDetailApi.openArticle(context, content);
        }
    }

    @Override
    public void openVideo(Context context, IArticleContent content, VideoModel model) {
        if (PatchProxy.isSupport(new Object[]{context, content, model}, this, patchRedirect23, false, 3783, new Class[]{Context.class, IArticleContent.class, VideoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, content, model}, this, patchRedirect23, false, 3783, new Class[]{Context.class, IArticleContent.class, VideoModel.class}, Void.TYPE);
            return;
        }
        // Same lookup and null rule as openArticle, but the VideoModel is forwarded too so the
        // detail API opens the video form of the article.
        ArticleDetailApi articleDetailApi = ServiceFactory.create(ArticleDetailApi.class);
        if (null != articleDetailApi) {
            articleDetailApi.openVideoArticle(context, content, model);
        }
    }

    @Override
    public void openFeedList(Context context, ArrayList<FeedItem> feedList, int index, VideoListRequest videoListRequest, IStatisticInfo statisticInfo) {
        // The primitive index is boxed into an Integer so it can sit in the Object array, while
        // Integer.TYPE in the class array keeps the matched signature as int.
        if (PatchProxy.isSupport(new Object[]{context, feedList, new Integer(index), videoListRequest, statisticInfo}, this, patchRedirect23, false, 3784, new Class[]{Context.class, ArrayList.class, Integer.TYPE, VideoListRequest.class, IStatisticInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, feedList, new Integer(index), videoListRequest, statisticInfo}, this, patchRedirect23, false, 3784, new Class[]{Context.class, ArrayList.class, Integer.TYPE, VideoListRequest.class, IStatisticInfo.class}, Void.TYPE);
            return;
        }
        ArticleListApi articleListApi = ServiceFactory.create(ArticleListApi.class);
        if (null != articleListApi) {
            // index is passed on as is; nothing here checks it against feedList's size, so its
            // valid range is whatever openArticleList accepts.
            articleListApi.openArticleList(context, feedList, index, videoListRequest, statisticInfo);
        }
    }

    @Override
    public ShareRequest createShareDialog(Context context, String weixinShareJumpUrl, String weixinBaseText, String weixinCircleBaseText, String qqShareJumpUrl, String itemTypeText, long groupId, long itemId, PresenterView presenter) {
        // Unlike the void methods, this guard returns the dispatched value cast to ShareRequest as
        // the method's result.
        if (PatchProxy.isSupport(new Object[]{context, weixinShareJumpUrl, weixinBaseText, weixinCircleBaseText, qqShareJumpUrl, itemTypeText, new Long(groupId), new Long(itemId), presenter}, this, patchRedirect23, false, 3785, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, Long.TYPE, Long.TYPE, PresenterView.class}, ShareRequest.class)) {
            return (ShareRequest) PatchProxy.accessDispatch(new Object[]{context, weixinShareJumpUrl, weixinBaseText, weixinCircleBaseText, qqShareJumpUrl, itemTypeText, new Long(groupId), new Long(itemId), presenter}, this, patchRedirect23, false, 3785, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, Long.TYPE, Long.TYPE, PresenterView.class}, ShareRequest.class);
        }
        // Fetched once before branching and handed to whichever show method runs; unlike the
        // navigation lookups above, it is not null-checked here before use.
        IBaseShareService service = ServiceFactory.create(IBaseShareService.class);
        // Null or empty itemTypeText selects the full menu. Every dialog path casts context to
        // BaseActivity, so a plain Context or other Activity type throws ClassCastException here.
        if (TextUtils.isEmpty(itemTypeText)) {
            return showShareMenu(service, (BaseActivity) context, groupId, itemId, qqShareJumpUrl
                    , buildShareItems(context, weixinShareJumpUrl, weixinBaseText, weixinCircleBaseText, qqShareJumpUrl), presenter);
        }

        // Type matching is exact and case-sensitive: "weixin_moments" gives a single WEIXIN_MOMENT
        // item, "weixin" a single WEIXIN item; the literal sits on the left so a null could not
        // throw, though null was already routed to the menu above.
        if ("weixin_moments".equals(itemTypeText)) {
            return showShareSheet(service, (BaseActivity) context, buildShareItem(SharePlatform.WEIXIN_MOMENT, weixinShareJumpUrl, weixinBaseText, weixinCircleBaseText, qqShareJumpUrl), presenter);
        } else if ("weixin".equals(itemTypeText)) {
            return showShareSheet(service, (BaseActivity) context, buildShareItem(SharePlatform.WEIXIN, weixinShareJumpUrl, weixinBaseText, weixinCircleBaseText, qqShareJumpUrl), presenter);
        }
        // Any other non-empty type, for example "qq", shows nothing and the caller receives null,
        // so callers must handle a null ShareRequest.
        return null;
    }

    @Override
    public void runWithLogin(Context context, boolean repinned, long groupId, long itemId, Runnable successRunnable, Runnable failRunnable) {
        // The boolean is boxed as a Byte of 1 or 0 in the argument array while the class array
        // still declares Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(repinned ? (byte) 1 : (byte) 0), new Long(groupId), new Long(itemId), successRunnable, failRunnable}, this, patchRedirect23, false, 3786, new Class[]{Context.class, Boolean.TYPE, Long.TYPE, Long.TYPE, Runnable.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(repinned ? (byte) 1 : (byte) 0), new Long(groupId), new Long(itemId), successRunnable, failRunnable}, this, patchRedirect23, false, 3786, new Class[]{Context.class, Boolean.TYPE, Long.TYPE, Long.TYPE, Runnable.class, Runnable.class}, Void.TYPE);
            return;
        }
        // Whether a login is required and which of the two runnables ends up running are decided
        // entirely by showArticleAction; this method only forwards its arguments.
        ArticleDetailApi articleDetailApi = ServiceFactory.create(ArticleDetailApi.class);
        if (null != articleDetailApi) {
            articleDetailApi.showArticleAction(context, repinned, groupId, itemId, successRunnable, failRunnable);
        }
    }

    /**
     * Not an override of FeedNavigator; its caller here is the report option of the menu built in
     * showShareMenu, which passes the captured group and item ids.
     */
    public void reportContent(Context context, long groupId, long itemId) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(groupId), new Long(itemId)}, this, patchRedirect23, false, 3788, new Class[]{Context.class, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(groupId), new Long(itemId)}, this, patchRedirect23, false, 3788, new Class[]{Context.class, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        ArticleDetailApi articleDetailApi = ServiceFactory.create(ArticleDetailApi.class);
        if (null != articleDetailApi) {
            articleDetailApi.openReportPage(context, groupId, itemId);
        }
    }

    /**
     * Parameters fill the TextBundle by position: first string to secondary, second to tertiary,
     * third to quaternary, fourth to primary. With createShareDialog's call, weixinShareJumpUrl
     * becomes secondary, weixinBaseText tertiary, weixinCircleBaseText quaternary and
     * qqShareJumpUrl primary.
     */
    private ShareRequestItem[] buildShareItems(Context context, String weixinCircleBaseText, String weixinContentBaseText, String weixinCircleShareJumpUrl, String qqShareJumpUrl) {
        if (PatchProxy.isSupport(new Object[]{context, weixinCircleBaseText, weixinContentBaseText, weixinCircleShareJumpUrl, qqShareJumpUrl}, this, patchRedirect23, false, 3789, new Class[]{Context.class, String.class, String.class, String.class, String.class}, ShareRequestItem[].class)) {
            return (ShareRequestItem[]) PatchProxy.accessDispatch(new Object[]{context, weixinCircleBaseText, weixinContentBaseText, weixinCircleShareJumpUrl, qqShareJumpUrl}, this, patchRedirect23, false, 3789, new Class[]{Context.class, String.class, String.class, String.class, String.class}, ShareRequestItem[].class);
        }
        // Stays null when both the fourth and the third string are empty, and that null array is
        // passed straight on to showShareMenu.
        ShareRequestItem[] shareItems = null;
        ShareModelService shareModelService = ServiceFactory.create(ShareModelService.class);
        TextBundle textBundle = new TextBundle();
        textBundle.setSecondaryText(weixinCircleBaseText);
        textBundle.setTertiaryText(weixinContentBaseText);
        // A non-empty fourth string chooses the icon variant with AdditionIconType.NONE and sets
        // both primary and quaternary texts, so the third string is used here even if it is empty.
        if (!TextUtils.isEmpty(qqShareJumpUrl)) {
            textBundle.setPrimaryText(qqShareJumpUrl);
            textBundle.setQuaternaryText(weixinCircleShareJumpUrl);
            shareItems = shareModelService.createShareModelsWithIcon(context, textBundle, IBaseShareService.AdditionIconType.NONE);
        } else if (!TextUtils.isEmpty(weixinCircleShareJumpUrl)) {
            textBundle.setQuaternaryText(weixinCircleShareJumpUrl);
            shareItems = shareModelService.createShareModels(context, textBundle);
        }
        return shareItems;
    }

    /**
     * Single-platform counterpart of buildShareItems with the same positional mapping and the same
     * two branches, asking the model service for one item for the given platform rather than an
     * array.
     */
    private ShareRequestItem buildShareItem(SharePlatform platform, String weixinCircleBaseText, String weixinContentBaseText, String weixinCircleShareJumpUrl, String qqShareJumpUrl) {
        if (PatchProxy.isSupport(new Object[]{platform, weixinCircleBaseText, weixinContentBaseText, weixinCircleShareJumpUrl, qqShareJumpUrl}, this, patchRedirect23, false, 3790, new Class[]{SharePlatform.class, String.class, String.class, String.class, String.class}, ShareRequestItem.class)) {
            return (ShareRequestItem) PatchProxy.accessDispatch(new Object[]{platform, weixinCircleBaseText, weixinContentBaseText, weixinCircleShareJumpUrl, qqShareJumpUrl}, this, patchRedirect23, false, 3790, new Class[]{SharePlatform.class, String.class, String.class, String.class, String.class}, ShareRequestItem.class);
        }
        // Remains null when both checked strings are empty; showShareSheet receives that null
        // unchanged.
        ShareRequestItem shareItem = null;
        ShareModelService shareModelService = ServiceFactory.create(ShareModelService.class);
        TextBundle textBundle = new TextBundle();
        textBundle.setSecondaryText(weixinCircleBaseText);
        textBundle.setTertiaryText(weixinContentBaseText);
        if (!TextUtils.isEmpty(qqShareJumpUrl)) {
            textBundle.setPrimaryText(qqShareJumpUrl);
            textBundle.setQuaternaryText(weixinCircleShareJumpUrl);
            shareItem = shareModelService.createShareModelWithIcon(platform, textBundle, IBaseShareService.AdditionIconType.NONE);
        } else if (!TextUtils.isEmpty(weixinCircleShareJumpUrl)) {
            textBundle.setQuaternaryText(weixinCircleShareJumpUrl);
            shareItem = shareModelService.createShareModel(platform, textBundle);
        }
        return shareItem;
    }

    /**
     * Adds copy-URL and report options on top of the share items. The anonymous listeners capture
     * context, groupId, itemId, qqShareJumpUrl and presenter, which works because these parameters
     * are never reassigned.
     */
    private ShareRequest showShareMenu(IBaseShareService service, BaseActivity context, long groupId, long itemId, String qqShareJumpUrl, ShareRequestItem[] shareItems, PresenterView presenter) {
        if (PatchProxy.isSupport(new Object[]{service, context, new Long(groupId), new Long(itemId), qqShareJumpUrl, shareItems, presenter}, this, patchRedirect23, false, 3791, new Class[]{IBaseShareService.class, BaseActivity.class, Long.TYPE, Long.TYPE, String.class, ShareRequestItem[].class, PresenterView.class}, ShareRequest.class)) {
            return (ShareRequest) PatchProxy.accessDispatch(new Object[]{service, context, new Long(groupId), new Long(itemId), qqShareJumpUrl, shareItems, presenter}, this, patchRedirect23, false, 3791, new Class[]{IBaseShareService.class, BaseActivity.class, Long.TYPE, Long.TYPE, String.class, ShareRequestItem[].class, PresenterView.class}, ShareRequest.class);
        }
        return service.newShareBuilder(context)
                .setOptionActions(new OptionAction.OptionActionType[]{
                        OptionAction.OptionActionType.ACTION_COPY_URL,
                        OptionAction.OptionActionType.ACTION_REPORT
                }).setOptionListener(new OptionAction.OptionActionListener() {
                    // This listener's own redirect handle, consulted by its PatchProxy check
                    // instead of patchRedirect23.
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onOptionSelected(OptionAction.OptionActionType optionActionType) {
                        if (PatchProxy.isSupport(new Object[]{optionActionType}, this, redirect, false, 3794, new Class[]{OptionAction.OptionActionType.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{optionActionType}, this, redirect, false, 3794, new Class[]{OptionAction.OptionActionType.class}, Void.TYPE);
                            return;
                        }
                        // Report reuses the ids captured from createShareDialog, so the report
                        // page opens for the same group and item that were offered for sharing.
                        if (optionActionType == OptionAction.OptionActionType.ACTION_REPORT) {
                            // 调用举报
                            reportContent(context, groupId, itemId);
                        } else if (optionActionType == OptionAction.OptionActionType.ACTION_COPY_URL) {
                            // Copying depends on the inherited baseModel; when it is null nothing
                            // is copied and no toast is shown. The copied text is qqShareJumpUrl,
                            // even when the menu was built for WeChat.
                            if (baseModel != null) {
                                baseModel.getClipboard().copyToClipboard(context, qqShareJumpUrl);
                                // The success toast follows the copy call directly, with no check
                                // of its outcome.
                                showToast(R.string.toast_copy_success);
                            }
                        }
                    }
                }).shareItems(new ShareDialog() {
                    public static ChangeQuickRedirect redirect;

                    // Cancel, add, failure, cancelable and app-not-installed callbacks are empty
                    // in the menu, so the presenter hears only about successful shares.
                    @Override
                    public void onShareCancelled() {
                    }

                    @Override
                    public void addItem(ShareRequestItem shareRequestItem) {
                    }

                    @Override
                    public void onShareFailed(ShareRequestItem shareRequestItem, int i) {
                    }

                    @Override
                    public void onShareSuccess(ShareRequestItem item) {
                        if (PatchProxy.isSupport(new Object[]{item}, this, redirect, false, 3793, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{item}, this, redirect, false, 3793, new Class[]{ShareRequestItem.class}, Void.TYPE);
                            return;
                        }
                        // With no presenter a success is ignored. WEIXIN, WEIXIN_MOMENT, QQ and
                        // QZONE each assign the message; any other platform leaves it null, and
                        // onShareSuccess is still called with that null.
                        if (presenter != null) {
                            String message = null;
                            SharePlatform platform = item.getPlatform();
                            if (platform == SharePlatform.WEIXIN)
                                message = "";
                            else if (platform == SharePlatform.WEIXIN_MOMENT)
                                message = "";
                            else if (platform == SharePlatform.QQ)
                                message = "";
                            else if (platform == SharePlatform.QZONE)
                                message = "";
                            presenter.onShareSuccess(message);
                        }
                    }

                    @Override
                    public void setCancelable(boolean cancelable) {
                    }

                    @Override
                    public void onAppNotInstalled() {
                    }
                }, shareItems);
    }

    /**
     * Single-item sheet: unlike showShareMenu it sets no option actions or option listener and
     * hands one item to shareItem rather than an array to shareItems.
     */
    private ShareRequest showShareSheet(IBaseShareService service, BaseActivity context, ShareRequestItem shareItem, PresenterView presenter) {
        if (PatchProxy.isSupport(new Object[]{service, context, shareItem, presenter}, this, patchRedirect23, false, 3792, new Class[]{IBaseShareService.class, BaseActivity.class, ShareRequestItem.class, PresenterView.class}, ShareRequest.class)) {
            return (ShareRequest) PatchProxy.accessDispatch(new Object[]{service, context, shareItem, presenter}, this, patchRedirect23, false, 3792, new Class[]{IBaseShareService.class, BaseActivity.class, ShareRequestItem.class, PresenterView.class}, ShareRequest.class);
        }
        return service.newShareBuilder(context)
                .shareItem(new ShareDialog() {
                    public static ChangeQuickRedirect redirect;

                    // Only success and app-not-installed reach the presenter here; the other
                    // callbacks are left empty.
                    @Override
                    public void onShareCancelled() {
                    }

                    @Override
                    public void addItem(ShareRequestItem shareRequestItem) {
                    }

                    @Override
                    public void onShareFailed(ShareRequestItem shareRequestItem, int i) {
                    }

                    @Override
                    public void onShareSuccess(ShareRequestItem item) {
                        if (PatchProxy.isSupport(new Object[]{item}, this, redirect, false, 3795, new Class[]{ShareRequestItem.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{item}, this, redirect, false, 3795, new Class[]{ShareRequestItem.class}, Void.TYPE);
                            return;
                        }
                        // Same platform-to-message chain as the menu, again passing null for
                        // platforms outside the four listed.
                        if (presenter != null) {
                            String message = null;
                            SharePlatform platform = item.getPlatform();
                            if (platform == SharePlatform.WEIXIN)
                                message = "";
                            else if (platform == SharePlatform.WEIXIN_MOMENT)
                                message = "";
                            else if (platform == SharePlatform.QQ)
                                message = "";
                            else if (platform == SharePlatform.QZONE)
                                message = "";
                            presenter.onShareSuccess(message);
                        }
                    }

                    @Override
                    public void setCancelable(boolean cancelable) {
                    }

                    @Override
                    public void onAppNotInstalled() {
                        // Written as if/else rather than an early return, so a dispatched redirect
                        // and the presenter call never both run.
                        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3796, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3796, new Class[0], Void.TYPE);
                        } else if (presenter != null) {
                            // Only the single-item sheet passes a missing app on to the presenter;
                            // the menu's version of this callback does nothing.
                            presenter.onAppNotInstalled();
                        }
                    }
                }, shareItem);
    }
}
