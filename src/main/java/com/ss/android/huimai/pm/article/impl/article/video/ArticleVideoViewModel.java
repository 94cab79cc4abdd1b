/*
 * Loads the data for a video article page and handles its like and share actions. setArticleParams
 * stores the ids and the optional JSON, then starts loadArticle, which posts contentLoaded and
 * runs fetchArticle through ApiFactory.runAsync. fetchArticle takes the author, title and summary
 * from the JSON, or from fetchArticleContent if the JSON lacks any of them. With all three present
 * it fetches the article detail, posts it to the info LiveData, fills listProvider and loads
 * comment page 0; every other outcome posts loadFailed. The result for comment page 0 then posts
 * playStarted or loadFailed, and the share methods turn share callbacks into toast string ids on
 * the int LiveData.
 */
package com.ss.android.huimai.pm.article.impl.article.video;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.event.EventReporter;
import com.ss.android.huimai.pm.article.impl.api.ArticleApi;
import com.ss.android.huimai.pm.article.impl.api.ArticleContentResponse;
import com.ss.android.huimai.pm.article.impl.api.CommentList;
import com.ss.android.huimai.pm.article.impl.api.response.ArticleResponse;
import com.ss.android.huimai.pm.article.impl.api.response.EmptyResponse;
import com.ss.android.huimai.pm.article.impl.article.ArticleDetailViewModel;
import com.ss.android.huimai.pm.article.impl.article.CommentItems;
import com.ss.android.huimai.pm.article.impl.article.binders.LikeVideoArticleBinder;
import com.ss.android.huimai.pm.article.impl.model.ArticleCard;
import com.ss.android.huimai.pm.article.impl.model.ArticleContent2;
import com.ss.android.huimai.pm.article.impl.model.ArticleInfo;
import com.ss.android.huimai.pm.article.impl.model.ToggleState;
import com.ss.android.huimai.pm.article.impl.model.User;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.ss.android.huimai.pm.handykit.impl.HandyKitLog;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.utils.log.DebugLog;

import org.json.JSONObject;

public class ArticleVideoViewModel extends ArticleDetailViewModel implements LikeVideoArticleBinder.VideoLikeListener {
    /**
     * Redirect read by the guards of this class's own methods; each anonymous class below checks
     * its own static patchRedirect.
     */
    public static ChangeQuickRedirect patchRedirect7;
    /**
     * The one list model for the page; getCommentModel returns it, and fetchArticle fills it after
     * a successful detail fetch.
     */
    private ArticleVideoListProvider listProvider = new ArticleVideoListProvider();
    /**
     * Share info from the last successful detail fetch, with its subtitle replaced by the summary;
     * it is null until then, and both share methods skip sharing while it is null.
     */
    private ArticleInfo shareParams;
    /**
     * These three LiveData fields carry no value, only the fact that they were posted; postValue
     * lets the background load set them off the main thread.
     */
    public MutableLiveData<Void> contentLoaded = new MutableLiveData<>();
    public MutableLiveData<Void> playStarted = new MutableLiveData<>();
    public MutableLiveData<Void> loadFailed = new MutableLiveData<>();
    /**
     * Article JSON from setArticleParams; every retry parses it again.
     */
    private String json;
    /**
     * Returns the same LiveData that loadArticle posts to at the start of every load.
     */
    public MutableLiveData<Void> getContentLoaded() {
        return contentLoaded;
    }

    /**
     * Posted once comment page 0 has loaded.
     */
    public MutableLiveData<Void> getPlayStarted() {
        return playStarted;
    }

    /**
     * Posted when the background load fails and when comment page 0 fails.
     */
    public MutableLiveData<Void> getLoadFailed() {
        return loadFailed;
    }

    @Override
    public CommentItems getCommentModel() {
        return listProvider;
    }

    public void setArticleParams(long groupId, long itemId, String json, String enterFrom, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{groupId, itemId, json, enterFrom, categoryName}, this, patchRedirect7, false, 1277, new Class[]{long.class, long.class, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{groupId, itemId, json, enterFrom, categoryName}, this, patchRedirect7, false, 1277, new Class[]{long.class, long.class, String.class, String.class, String.class}, void.class);
            return;
        }
        // All parameters are stored before loadArticle so that the background task reads the new
        // groupId, itemId and json.
        this.enterFrom = enterFrom;
        this.categoryName = categoryName;
        this.groupId = groupId;
        this.itemId = itemId;
        this.json = json;
        loadArticle();
    }

    private void loadArticle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect7, false, 1278, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect7, false, 1278, new Class[0], void.class);
            return;
        }
        // Posted at the start of every attempt, retries included, before any data is fetched.
        getContentLoaded().postValue(null);
        fetchArticle(json);
    }

    /**
     * Reuses the stored json and ids; only setArticleParams changes what gets loaded.
     */
    public void retry() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect7, false, 1279, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect7, false, 1279, new Class[0], void.class);
            return;
        }
        loadArticle();
    }

    private void fetchArticle(final String articleJson) {
        if (PatchProxy.isSupport(new Object[]{articleJson}, this, patchRedirect7, false, 1280, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{articleJson}, this, patchRedirect7, false, 1280, new Class[]{String.class}, void.class);
            return;
        }

        // The body runs on ApiFactory's async path, so results are published only through
        // postValue.
        ApiFactory.runAsync(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1287, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1287, new Class[0], void.class);
                    return;
                }
                try {
                    String title = null;
                    String summary = null;
                    User user = null;
                    // Prefer the passed-in article JSON; fall back to the server when it is incomplete.
                    if (!TextUtils.isEmpty(articleJson)) {
                        try {
                            JSONObject article = new JSONObject(articleJson);
                            ArticleContent2 content = new ArticleContent2();
                            content.initFromJson(article);
                            title = content.getTitle();
                            summary = content.getSummary();
                            user = content.getUser();
                            // A partial JSON is discarded in full so that the server call below
                            // supplies all three values from one source.
                            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(summary) || user == null) {
                                title = null;
                                summary = null;
                                user = null;
                            }
                        } catch (Exception e) {
                            // A parse failure is logged and cleared the same way, which falls back
                            // to the server.
                            HandyKitLog.logException("ArticleVideoViewModel", e);
                            title = null;
                            summary = null;
                            user = null;
                        }
                    }

                    if (user == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(summary)) {
                        // Runs whenever any of the three values is missing; if the response has no
                        // data, they stay as they were and the check below fails.
                        ApiResponse response = ArticleApi.fetchArticleContent(groupId, itemId, true);
                        ArticleContentResponse result = (ArticleContentResponse) response.getData();
                        if (result != null) {
                            DebugLog.logInfo("ArticleVideoViewModel", "result:" + response);
                            ArticleCard card = result.getArticle();
                            // A null card throws here, and the outer catch turns that into
                            // loadFailed.
                            user = card.getUser();
                            title = card.getTitle();
                            summary = card.getAbstractText();
                        }
                    }

                    // Example: JSON with a title and summary but no user goes to the server; if
                    // the server card then has no abstract text, this check fails and loadFailed
                    // is posted.
                    if (user != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(summary)) {
                        ArticleResponse result = ArticleApi.fetchArticleDetail(groupId, itemId).getData();
                        if (result != null) {
                            // articleInfo is posted before listProvider.setData, so info observers
                            // can run before the list model holds the new data.
                            articleInfo = result.getArticle();
                            getInfoLiveData().postValue(articleInfo);
                            shareParams = articleInfo.getShareInfo();
                            if (shareParams != null) {
                                // The shared subtitle is overwritten with the summary chosen
                                // above, whether it came from the JSON or from the server.
                                shareParams.setSubtitle(summary);
                            }
                            listProvider.setData(user, title, summary, articleInfo);
                            loadComments(0);
                            // This return is the only way to skip loadFailed; a null detail, a
                            // failed check or any exception falls through to the post below.
                            return;
                        }
                    }
                } catch (Exception e) {
                    DebugLog.logThrowable("ArticleVideoViewModel", e);
                }

                getLoadFailed().postValue(null);
            }
        });
    }

    @Override
    public void onCommentsLoaded(int page, CommentList list) {
        if (PatchProxy.isSupport(new Object[]{page, list}, this, patchRedirect7, false, 1281, new Class[]{int.class, CommentList.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{page, list}, this, patchRedirect7, false, 1281, new Class[]{int.class, CommentList.class}, void.class);
            return;
        }
        // Only page 0 counts as the end of the initial load; later pages go to the superclass
        // only.
        super.onCommentsLoaded(page, list);
        if (page == 0) {
            getPlayStarted().postValue(null);
        }
    }

    @Override
    public void onCommentsFailed(int page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, patchRedirect7, false, 1282, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, patchRedirect7, false, 1282, new Class[]{int.class}, void.class);
            return;
        }
        // A failure on page 0 marks the whole page as failed, even though the article itself has
        // already loaded.
        super.onCommentsFailed(page);
        if (page == 0) {
            getLoadFailed().postValue(null);
        }
    }

    @Override
    public void onLike(ToggleState state, final Listener<Void, Void> callback) {
        if (PatchProxy.isSupport(new Object[]{state, callback}, this, patchRedirect7, false, 1283, new Class[]{ToggleState.class, Listener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{state, callback}, this, patchRedirect7, false, 1283, new Class[]{ToggleState.class, Listener.class}, void.class);
            return;
        }

        // The click is reported before the request is sent; on success callback.onInput(null)
        // runs, on failure callback.onResult(null), each only if a callback was given.
        EventReporter.reportFavouriteClick(enterFrom, String.valueOf(groupId), "like");
        ArticleApi.likeArticle(groupId, itemId, new BaseRequestCallback<EmptyResponse>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(ApiResponse<EmptyResponse> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 1288, new Class[]{ApiResponse.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 1288, new Class[]{ApiResponse.class}, void.class);
                    return;
                }
                if (callback != null) {
                    callback.onInput(null);
                }
            }

            @Override
            public void onFailure(ApiResponse<EmptyResponse> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 1289, new Class[]{ApiResponse.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 1289, new Class[]{ApiResponse.class}, void.class);
                    return;
                }
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    public void share(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect7, false, 1284, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect7, false, 1284, new Class[]{Context.class}, void.class);
            return;
        }

        // Hands the share to the superclass's shareArticleTo with the value 1.
        shareArticleTo(context, 1);
    }

    @Override
    public void shareToWeixin(Context context, ToggleState state, Listener<Void, Void> callback) {
        if (PatchProxy.isSupport(new Object[]{context, state, callback}, this, patchRedirect7, false, 1285, new Class[]{Context.class, ToggleState.class, Listener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, state, callback}, this, patchRedirect7, false, 1285, new Class[]{Context.class, ToggleState.class, Listener.class}, void.class);
            return;
        }

        // The click is reported even when nothing is shared: if shareParams is null or the context
        // is not an Activity, the method ends after this line.
        EventReporter.reportShareClick(enterFrom, String.valueOf(groupId), 2);
        if (shareParams != null && context instanceof Activity) {
            // shareHelper stays referenced until one of these callbacks runs, and each one clears
            // it. Here onShareFailed posts the failure toast and onAppNotInstalled posts the not-installed
            // toast.
            shareHelper = ArticleNavigatorImpl.getInstance().getService().shareToWeixin((Activity) context, shareParams.getTitle(), shareParams.getSubtitle(), shareParams.getCoverUrl(), shareParams.getShareUrl(), new PresenterView() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onShareSuccess(String platformType) {
                    if (PatchProxy.isSupport(new Object[]{platformType}, this, patchRedirect, false, 1290, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{platformType}, this, patchRedirect, false, 1290, new Class[]{String.class}, void.class);
                        return;
                    }
                    // On success a toast is posted and the share is reported with the platformType
                    // the callback supplies, before shareHelper is released.
                    getIntLiveData().postValue(R.string.toast_share_success);
                    EventReporter.reportShareToPlatform(enterFrom, String.valueOf(groupId), String.valueOf(itemId),
                            platformType, categoryName, 2);
                    shareHelper = null;
                }

                @Override
                public void onShareFailed() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1291, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1291, new Class[0], void.class);
                        return;
                    }
                    getIntLiveData().postValue(R.string.toast_share_failed);
                    shareHelper = null;
                }

                @Override
                public void onShareCancelled() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1292, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1292, new Class[0], void.class);
                        return;
                    }
                    // Cancelling posts no toast and only releases shareHelper.
                    shareHelper = null;
                }

                @Override
                public void onAppNotInstalled() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1293, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1293, new Class[0], void.class);
                        return;
                    }
                    getIntLiveData().postValue(R.string.toast_weixin_not_installed);
                    shareHelper = null;
                }
            });
        }

    }

    @Override
    public void shareToMoment(Context context, ToggleState state, Listener<Void, Void> callback) {
        if (PatchProxy.isSupport(new Object[]{context, state, callback}, this, patchRedirect7, false, 1286, new Class[]{Context.class, ToggleState.class, Listener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, state, callback}, this, patchRedirect7, false, 1286, new Class[]{Context.class, ToggleState.class, Listener.class}, void.class);
            return;
        }

        // Same flow as shareToWeixin, with the same click report, except that the share goes
        // through shareToWeixinMoment.
        EventReporter.reportShareClick(enterFrom, String.valueOf(groupId), 2);
        if (shareParams != null && context instanceof Activity) {
            // Same callback mapping as shareToWeixin: onShareFailed posts the failure toast,
            // onAppNotInstalled the not-installed toast, and every callback clears shareHelper.
            shareHelper = ArticleNavigatorImpl.getInstance().getService().shareToWeixinMoment((Activity) context, shareParams.getTitle(), shareParams.getSubtitle(), shareParams.getCoverUrl(), shareParams.getShareUrl(), new PresenterView() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onShareSuccess(String platformType) {
                    if (PatchProxy.isSupport(new Object[]{platformType}, this, patchRedirect, false, 1294, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{platformType}, this, patchRedirect, false, 1294, new Class[]{String.class}, void.class);
                        return;
                    }
                    // Success posts the same toast and platform event as shareToWeixin, using this
                    // callback's platformType.
                    getIntLiveData().postValue(R.string.toast_share_success);
                    EventReporter.reportShareToPlatform(enterFrom, String.valueOf(groupId), String.valueOf(itemId),
                            platformType, categoryName, 2);
                    shareHelper = null;
                }

                @Override
                public void onShareCancelled() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1295, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1295, new Class[0], void.class);
                        return;
                    }
                    // As in shareToWeixin, cancelling only releases shareHelper.
                    shareHelper = null;
                }

                @Override
                public void onShareFailed() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1296, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1296, new Class[0], void.class);
                        return;
                    }
                    getIntLiveData().postValue(R.string.toast_share_failed);
                    shareHelper = null;
                }

                @Override
                public void onAppNotInstalled() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1297, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1297, new Class[0], void.class);
                        return;
                    }
                    getIntLiveData().postValue(R.string.toast_weixin_not_installed);
                    shareHelper = null;
                }
            });
        }

    }
}
