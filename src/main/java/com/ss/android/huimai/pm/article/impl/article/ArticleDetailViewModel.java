/*
 * Backs an article detail screen: it shows the article body, author and social info, then the
 * comment list, and handles likes, shares, comment actions, collecting and reporting.
 * setArticleData must run first, because it stores the group id, item id, entry content and event
 * fields that every other call reads, and then starts the load. The load runs in a fixed order:
 * the body, then the author, then the social info, then the first comment page. Results reach the
 * UI only through the MutableLiveData fields and the LiveData inherited from LoadingViewModel. A
 * single CommentItems model is shared by the load callbacks, the comment dialog callback, deletion
 * and activity results. Each method body begins with a PatchProxy.isSupport guard; when it returns
 * true the call goes to PatchProxy.accessDispatch and the rest of the body is skipped.
 */
package com.ss.android.huimai.pm.article.impl.article;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pi.article.resource.ArticleShareService;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.event.EventReporter;
import com.ss.android.huimai.pm.article.impl.api.ArticleApi;
import com.ss.android.huimai.pm.article.impl.api.ArticleContentResponse;
import com.ss.android.huimai.pm.article.impl.api.CommentList;
import com.ss.android.huimai.pm.article.impl.api.response.ArticleResponse;
import com.ss.android.huimai.pm.article.impl.api.response.DongtaiCommentIds;
import com.ss.android.huimai.pm.article.impl.api.response.EmptyResponse;
import com.ss.android.huimai.pm.article.impl.article.binders.CommentItemBinder;
import com.ss.android.huimai.pm.article.impl.article.binders.LikeArticleBinder;
import com.ss.android.huimai.pm.article.impl.article.binders.NoCommentBinder;
import com.ss.android.huimai.pm.article.impl.dialog.CommentDialogHelper;
import com.ss.android.huimai.pm.article.impl.model.ArticleCard;
import com.ss.android.huimai.pm.article.impl.model.ArticleInfo;
import com.ss.android.huimai.pm.article.impl.model.ArticleMeta;
import com.ss.android.huimai.pm.article.impl.model.ArticleSocial;
import com.ss.android.huimai.pm.article.impl.model.ArticleSummary;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.model.ItemPage;
import com.ss.android.huimai.pm.article.impl.model.SelectableItem;
import com.ss.android.huimai.pm.article.impl.model.User;
import com.ss.android.huimai.pm.article.impl.reply.ReplyListActivity;
import com.ss.android.huimai.pm.article.impl.reply.ReplyListFragment;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.evsaria.android.base.model.article.IArticleContent;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.mi.baseshare.ShareRequest;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;
import com.evsaria.android.uikit.dialog.DialogHelper;
import com.evsaria.android.uikit.recycler.ValueCallback2;
import com.evsaria.android.utils.log.DebugLog;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Implements the three binder listener interfaces so that comment rows, the like row and the
 * empty-comments tip can call straight into this ViewModel, without the fragment relaying the
 * calls.
 */
public class ArticleDetailViewModel extends LoadingViewModel implements CommentItemBinder.CommentActions, LikeArticleBinder.LikeListener, NoCommentBinder.NoCommentListener {
    /**
     * Static hook passed to every PatchProxy.isSupport and accessDispatch call in this class; each
     * anonymous class below declares its own field with the same name for its own guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Identifies the article in every ArticleApi request and EventReporter call; it is set only by
     * setArticleData, so it stays 0 until that runs.
     */
    protected long groupId;
    protected long itemId;
    /**
     * The entry content handed in by the caller; if it already carries body text, loadArticle
     * shows that text and skips the full content fetch.
     */
    protected IArticleContent articleContent;
    /**
     * Stays null until fetchArticleDetail returns data; shareArticleTo returns early while it is
     * null, so sharing does nothing before the detail load finishes.
     */
    protected ArticleSocial articleInfo;
    /**
     * The entry source and category, passed through unchanged to the event reports and to the
     * comment dialog.
     */
    protected String enterFrom;
    protected String categoryName;
    // 用于分享数据
    protected ShareRequest shareHelper;

    /**
     * Posted only when the author was found, either from the fetched card or by parsing the
     * entry's user JSON, and was not rejected by isInvalid.
     */
    public MutableLiveData<User> userLiveData = new MutableLiveData<>();

    /**
     * Can be posted twice per load in theory: once at once from the entry's text, or once from the
     * background fetch, where the value can be null when the card or its summary is missing.
     */
    public MutableLiveData<ArticleMeta> contentLiveData = new MutableLiveData<>();

    /**
     * Receives the same ArticleSocial object that is stored in articleInfo, once the detail
     * request succeeds.
     */
    public MutableLiveData<ArticleSocial> infoLiveData = new MutableLiveData<>();

    /**
     * Always carries CommentItems.getTotalCount(), posted again after each successful load,
     * submitted comment, deletion or removal reported by an activity result.
     */
    public MutableLiveData<Integer> commentCountLiveData = new MutableLiveData<>();

    /**
     * Carries comment pages: an ItemPage on success, null on failure.
     */
    public MutableLiveData<ItemPage> commentPageLiveData = new MutableLiveData<>();

    /**
     * Only commentCallback posts to it, and the value it posts is 0.
     */
    public MutableLiveData<Integer> toastLiveData = new MutableLiveData<>();

    /**
     * A signal with no payload: null is posted after a comment leaves the model, whether through
     * deleteComment or through onActivityResult.
     */
    public MutableLiveData<Void> deleteLiveData = new MutableLiveData<>();

    public MutableLiveData<Void> refreshLiveData = new MutableLiveData<>();

    /**
     * Stays 0 until the first successful comment load, so a reloadComments call before then asks
     * for offset 0 again.
     */
    private int commentOffset;
    /**
     * Shows the comment input dialog for openCommentEditor; the comment the user submits comes
     * back through commentCallback.
     */
    private CommentDialogHelper commentDialogHelper = new CommentDialogHelper();
    /**
     * Runs when the dialog submits a comment, and updates the local model without asking the
     * server for the list again.
     */
    private CommentDialogHelper.OnCommentSubmitListener commentCallback = new CommentDialogHelper.OnCommentSubmitListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCommentSubmit(CommentItem commentItem) {
            if (PatchProxy.isSupport(new Object[]{commentItem}, this, changeQuickRedirect, false, 1197, new Class[]{CommentItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{commentItem}, this, changeQuickRedirect, false, 1197, new Class[]{CommentItem.class}, Void.TYPE);
                return;
            }
            // The comment is inserted at index 0, so the newest comment appears first. Inserting
            // before reading getTotalCount makes the count posted next include it.
            getCommentModel().insertComment(0, commentItem);
            getCommentCountLiveData().postValue(getCommentModel().getTotalCount());
            getToastLiveData().postValue(0);
            // Besides the 0 posted to toastLiveData, the success message's string resource id goes
            // to the inherited int LiveData of the outer ViewModel.
            ArticleDetailViewModel.this.getIntLiveData().postValue(R.string.hmar_toast_send_success);
        }
    };

    public MutableLiveData<User> getUserLiveData() {
        return userLiveData;
    }

    public MutableLiveData<ArticleSocial> getInfoLiveData() {
        return infoLiveData;
    }

    public MutableLiveData<Integer> getCommentCountLiveData() {
        return commentCountLiveData;
    }

    public MutableLiveData<ItemPage> getCommentPageLiveData() {
        return commentPageLiveData;
    }

    public MutableLiveData<Integer> getToastLiveData() {
        return toastLiveData;
    }

    public MutableLiveData<Void> getDeleteLiveData() {
        return deleteLiveData;
    }

    public MutableLiveData<Void> getRefreshLiveData() {
        return refreshLiveData;
    }

    public MutableLiveData<ArticleMeta> getContentLiveData() {
        return contentLiveData;
    }

    /**
     * A weak reference, so this ViewModel does not keep a destroyed fragment reachable; it is null
     * until bindFragment runs.
     */
    private WeakReference<Fragment> fragmentRef;

    /**
     * Must be called before onCommentBodyClick or onReplyClick can open the reply page; both
     * return without doing anything while no fragment is bound.
     */
    public void bindFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 1169, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 1169, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Returns null when bindFragment was never called or when the bound fragment has since been
     * garbage-collected.
     */
    public Fragment getFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1170, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1170, new Class[0], Fragment.class);
        }
        if (fragmentRef != null) {
            return fragmentRef.get();
        }
        return null;
    }

    /**
     * The single comment model for this screen. Loads, inserts and removals all change this one
     * instance, and applyCommentModel hands the same object to the list.
     */
    private CommentItems commentModel = new CommentItems();

    public CommentItems getCommentModel() {
        return commentModel;
    }

    /**
     * Stores every field before calling loadArticle, because loadArticle and its background task
     * read groupId, itemId and articleContent. content must be non-null here, since
     * getCategoryName is called on it directly.
     */
    public void setArticleData(long groupId, long itemId, IArticleContent content, String enterFrom) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), content, enterFrom}, this, changeQuickRedirect, false, 1171, new Class[]{Long.TYPE, Long.TYPE, IArticleContent.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), content, enterFrom}, this, changeQuickRedirect, false, 1171, new Class[]{Long.TYPE, Long.TYPE, IArticleContent.class, String.class}, Void.TYPE);
            return;
        }
        this.enterFrom = enterFrom;
        this.articleContent = content;
        this.categoryName = content.getCategoryName();
        this.groupId = groupId;
        this.itemId = itemId;
        getLoadingState().postValue(false);
        loadArticle();
    }

    /**
     * Calls the callback at once with the live model instance, not a copy, so changes the callback
     * makes affect the comments this ViewModel holds.
     */
    public void applyCommentModel(ValueCallback2<CommentItems> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 1172, new Class[]{ValueCallback2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 1172, new Class[]{ValueCallback2.class}, Void.TYPE);
            return;
        }
        callback.accept(getCommentModel());
    }

    // region article content
    private void loadArticle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1173, new Class[0], Void.TYPE);
            return;
        }
        // A full fetch is needed when there is no entry content or its text is empty. An entry
        // with body text shows that text at once, and the background task then only parses the
        // user JSON; an entry with empty text makes the background task fetch the body from the
        // server.
        final boolean fetchFull = articleContent == null || TextUtils.isEmpty(articleContent.getContent());
        if (!fetchFull) {
            // 没有必要重新拉取
            ArticleMeta content = new ArticleMeta();
            content.setGroupId(groupId);
            content.setItemId(itemId);
            content.setText(articleContent.getContent());
            // This local mapping matches buildArticleContent, except that likeCount comes from the
            // entry's like count here, where it is 0 there.
            content.setH5Extra(articleContent.getH5Extra());
            content.setLikeCount(articleContent.getLikeCount());
            content.setBuryCount(articleContent.getBuryCount());
            // Posted from the calling thread before any network work, so the body can show without
            // waiting for the requests below.
            getContentLiveData().postValue(content);
        }
        // Everything below runs on the ApiFactory async runner. The steps run one after another:
        // resolve the author, fetch the social detail, then start the first comment page.
        ApiFactory.runAsync(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1205, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1205, new Class[0], Void.TYPE);
                    return;
                }
                // An exception from any step lands in the catch below, whether from the network,
                // from parsing the user JSON or from a null response body, and the load then ends
                // with the hide event.
                try {
                    User user = null;
                    if (fetchFull) {
                        // fetchFull is always true in this branch, so the request always asks for
                        // the full content.
                        ApiResponse<ArticleContentResponse> response = ArticleApi.fetchArticleContent(groupId, itemId, fetchFull);
                        DebugLog.logInfo("ArticleDetailViewModel", "result:" + response);
                        // If getData() returns null this line throws; the catch below handles it
                        // and the user LiveData is never posted.
                        ArticleCard card = response.getData().getArticle();
                        if (card != null) {
                            user = card.getUser();
                        }
                        // buildArticleContent can return null, and the null is still posted to
                        // contentLiveData.
                        ArticleMeta content = buildArticleContent(card);
                        getContentLiveData().postValue(content);
                    } else {
                        // The author comes from a JSON string stored on the entry. An empty string
                        // leaves user null, and a parsed user that reports isInvalid is dropped as
                        // well.
                        String userStr = articleContent.getUser();
                        if (!TextUtils.isEmpty(userStr)) {
                            user = new User();
                            user.initFromJson(new JSONObject(userStr));
                            if (user.isInvalid()) {
                                user = null;
                            }
                        }
                    }
                    // When no author is found, userLiveData is left holding whatever value it had
                    // before.
                    if (user != null) {
                        getUserLiveData().postValue(user);
                    }

                    // The detail request runs on both paths, after the content step. Comments are
                    // requested only when this request returns data.
                    ApiResponse<ArticleResponse> info = ArticleApi.fetchArticleDetail(groupId, itemId);
                    ArticleResponse response = info.getData();
                    if (response != null) {
                        articleInfo = response.getArticle();
                        getInfoLiveData().postValue(articleInfo);
                        // Called before loadComments(0), so the author and article info are
                        // already in the model when the first comment page arrives.
                        getCommentModel().setSources(user, articleInfo);
                        loadComments(0);
                        return;
                    }
                } catch (Exception ex) {
                    DebugLog.logThrowable("ArticleDetailViewModel", ex);
                }
                // Posted through the inherited hide event; this is the only signal observers get
                // that the article failed to load.
                getHideEvent().postValue(null);
            }
        });
    }

    /**
     * Maps a fetched card to ArticleMeta. It returns null when the card or its summary is null.
     * The ids come from the card, not from this ViewModel's fields, and the body text and H5 extra
     * come from the summary.
     */
    private ArticleMeta buildArticleContent(ArticleCard card) {
        if (PatchProxy.isSupport(new Object[]{card}, this, changeQuickRedirect, false, 1174, new Class[]{ArticleCard.class}, ArticleMeta.class)) {
            return (ArticleMeta) PatchProxy.accessDispatch(new Object[]{card}, this, changeQuickRedirect, false, 1174, new Class[]{ArticleCard.class}, ArticleMeta.class);
        }
        if (card != null) {
            ArticleSummary summary = card.getSummary();
            if (summary != null) {
                ArticleMeta content = new ArticleMeta();
                long groupId = card.getGroupId();
                long itemId = card.getItemId();
                String text = summary.getContent();
                String h5Extra = summary.getH5Extra();
                int buryCount = card.getBuryCount();
                content.setGroupId(groupId);
                content.setItemId(itemId);
                content.setText(text);
                content.setH5Extra(h5Extra);
                content.setLikeCount(0);
                content.setBuryCount(buryCount);
                return content;
            }
        }
        return null;
    }

    /**
     * Null until the detail request has succeeded.
     */
    public ArticleSocial getArticleInfo() {
        return articleInfo;
    }
    // endregion

    // region article like and share
    @Override
    public void onLike(SelectableItem selectableItem, Listener<Void, Void> callback) {
        if (PatchProxy.isSupport(new Object[]{selectableItem, callback}, this, changeQuickRedirect, false, 1175, new Class[]{SelectableItem.class, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectableItem, callback}, this, changeQuickRedirect, false, 1175, new Class[]{SelectableItem.class, Listener.class}, Void.TYPE);
            return;
        }
        // The click is reported before the request, so it is counted whatever the request's
        // outcome. Success calls callback.onInput(null) and failure calls callback.onResult(null);
        // a null callback simply gets no reply.
        EventReporter.reportFavouriteClick(enterFrom, String.valueOf(groupId), "like");
        ArticleApi.likeArticle(groupId, itemId, new BaseRequestCallback<EmptyResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<EmptyResponse> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1206, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1206, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                if (callback != null) {
                    callback.onInput(null);
                }
            }

            @Override
            public void onFailure(ApiResponse<EmptyResponse> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1207, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1207, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Delegates to shareArticleTo with event code 1; the code is passed on unchanged to the click
     * report and the platform report.
     */
    public void shareArticle(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1176, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1176, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        shareArticleTo(context, 1);
    }

    /**
     * Same as shareArticle, but with event code 3.
     */
    public void shareArticleToFriends(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1177, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1177, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        shareArticleTo(context, 3);
    }

    public void shareArticleTo(final Context context, final int shareEvent) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(shareEvent)}, this, changeQuickRedirect, false, 1178, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(shareEvent)}, this, changeQuickRedirect, false, 1178, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Reported before any early return, so a share click is counted even when the panel cannot
        // open.
        EventReporter.reportShareClick(enterFrom, String.valueOf(groupId), shareEvent);
        // The panel needs an Activity. With any other Context, or with no share service, or while
        // articleInfo is still null, the method returns without showing anything.
        if (!(context instanceof Activity)) return;
        ArticleShareService shareService = ArticleNavigatorImpl.getInstance().getService();
        if (shareService == null) return;
        if (articleInfo == null) return;

        String summary = "";
        if (articleContent != null) {
            summary = articleContent.getSummary();
        }
        // Title, URL and cover come first from the share info. An empty title falls back to the
        // entry title and an empty URL to articleInfo's share URL, but the cover has no fallback
        // and can stay null. For example, a share info with title "" and an entry titled "A" gives
        // the title "A".
        ArticleInfo info = articleInfo.getShareInfo();
        String cover = null;
        String url = null;
        String title = null;
        if (info != null) {
            cover = info.getCoverUrl();
            url = info.getShareUrl();
            title = info.getTitle();
        }
        if (TextUtils.isEmpty(title) && articleContent != null) {
            title = articleContent.getTitle();
        }
        if (TextUtils.isEmpty(url)) url = articleInfo.getShareUrl();

        // shareHelper holds the request while the panel is open. Each of the four outcome
        // callbacks resets it to null, so it is non-null only while a share is pending.
        shareHelper = shareService.showSharePanel((Activity) context, title, summary, cover, url, new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1208, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1208, new Class[0], Void.TYPE);
                    return;
                }
                // The share panel runs this callback when 举报 is chosen: it opens the report page,
                // which also reports the realtime event.
                openReportPage(context);
            }
        }, new PresenterView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShareSuccess(String name) {
                if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 1209, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 1209, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // Only a successful share sends the platform event, which uses the platform name
                // passed in and the same shareEvent code as the click report.
                getIntLiveData().postValue(R.string.toast_share_success);
                EventReporter.reportShareToPlatform(enterFrom, String.valueOf(groupId), String.valueOf(itemId), name, categoryName, shareEvent);
                shareHelper = null;
            }

            @Override
            public void onShareFailed() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1210, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1210, new Class[0], Void.TYPE);
                    return;
                }
                // A failed share posts its toast and clears the pending request without reporting
                // an event.
                getIntLiveData().postValue(R.string.toast_share_failed);
                shareHelper = null;
            }

            @Override
            public void onShareCancelled() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1211, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1211, new Class[0], Void.TYPE);
                    return;
                }
                // A cancelled share posts the cancel toast and clears shareHelper.
                getIntLiveData().postValue(R.string.toast_share_cancel);
                shareHelper = null;
            }

            @Override
            public void onAppNotInstalled() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1212, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1212, new Class[0], Void.TYPE);
                    return;
                }
                // When the target app is missing, the not-installed toast is posted and
                // shareHelper is cleared.
                getIntLiveData().postValue(R.string.toast_not_installed);
                shareHelper = null;
            }
        });
    }
    // endregion

    // region article comment
    public void loadComments(final int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 1179, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 1179, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // page goes to the API unchanged: loadArticle passes 0 and reloadComments passes
        // commentOffset. Both outcomes are handed to onCommentsLoaded or onCommentsFailed with the
        // same page.
        ArticleApi.loadComments(groupId, itemId, page, new BaseRequestCallback<CommentList>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<CommentList> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1213, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1213, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                DebugLog.logInfo("ArticleDetailViewModel", "result:" + result);
                CommentList commentList = result.getData();
                onCommentsLoaded(page, commentList);
            }

            @Override
            public void onFailure(ApiResponse<CommentList> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1214, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1214, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                DebugLog.logInfo("ArticleDetailViewModel", "error:" + result);
                onCommentsFailed(page);
            }
        });
    }

    /**
     * page is accepted but not read. Every successful load goes through setComments, then the
     * offset, the total count and a new ItemPage are updated in that order.
     */
    public void onCommentsLoaded(int page, CommentList commentList) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page), commentList}, this, changeQuickRedirect, false, 1180, new Class[]{Integer.TYPE, CommentList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page), commentList}, this, changeQuickRedirect, false, 1180, new Class[]{Integer.TYPE, CommentList.class}, Void.TYPE);
            return;
        }
        getCommentModel().setComments(commentList);
        // commentOffset stores the number of comments now held, the offset of the next page. With 20
        // comments loaded, reloadComments asks loadComments for offset 20.
        commentOffset = getCommentModel().getCommentCount();
        getCommentCountLiveData().postValue(getCommentModel().getTotalCount());
        // The ItemPage is built after setComments, so hasMore and the list reflect the page that
        // was just loaded.
        getCommentPageLiveData().postValue(new ItemPage(getCommentModel().hasMore(), getCommentModel().getComments()));
    }

    /**
     * page is not read, and the model is left untouched, so the comments already shown stay in
     * place.
     */
    public void onCommentsFailed(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 1181, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 1181, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null value on commentPageLiveData is how observers learn that a comment load failed. A
        // successful load always posts a non-null ItemPage.
        getCommentPageLiveData().postValue(null);
    }

    /**
     * Asks for the page at the stored offset. After 20 comments it requests offset 20; if nothing
     * has loaded yet it requests 0.
     */
    public void reloadComments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1182, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1182, new Class[0], Void.TYPE);
            return;
        }
        loadComments(commentOffset);
    }

    @Override
    public void onMoreRepliesClick(Context context, CommentItem commentItem) {

    }

    /**
     * Opens ReplyListActivity with the comment id, group id, item id and category name as extras.
     * The reply callback argument is not used, and nothing happens while no fragment is bound.
     */
    @Override
    public void onCommentBodyClick(final Context context, final CommentItem commentItem, ReplyListFragment.ReplyListFragmentCallback commentCallback) {
        if (PatchProxy.isSupport(new Object[]{context, commentItem, commentCallback}, this, changeQuickRedirect, false, 1183, new Class[]{Context.class, CommentItem.class, ReplyListFragment.ReplyListFragmentCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, commentItem, commentCallback}, this, changeQuickRedirect, false, 1183, new Class[]{Context.class, CommentItem.class, ReplyListFragment.ReplyListFragmentCallback.class}, Void.TYPE);
            return;
        }
        Fragment fragment = getFragment();
        if (fragment == null) return;
        Intent intent = new Intent(context, ReplyListActivity.class);
        intent.putExtra("comment_id", commentItem.id);
        intent.putExtra("group_id", groupId);
        intent.putExtra("item_id", itemId);
        intent.putExtra("category_name", categoryName);
        // Started from the fragment with request code 100, so the result comes back to the
        // fragment, not to the Context passed in.
        fragment.startActivityForResult(intent, 100);
    }

    /**
     * Undoes a comment like. Success calls likeHandler.onInput(null) and failure calls
     * likeHandler.onResult(null), the same mapping as likeComment.
     */
    @Override
    public void unlikeComment(CommentItem commentItem, final Listener<Void, Void> likeHandler) {
        ArticleApi.cancelDiggComment(commentItem.id, groupId, itemId, new BaseRequestCallback<EmptyResponse>() {
            @Override
            public void onSuccess(ApiResponse<EmptyResponse> result) {
                if (likeHandler != null) {
                    likeHandler.onInput(null);
                }
            }

            @Override
            public void onFailure(ApiResponse<EmptyResponse> result) {
                if (likeHandler != null) {
                    likeHandler.onResult(null);
                }
            }
        });
    }

    /**
     * A reply tap takes the same path as a body tap and opens the reply page.
     */
    @Override
    public void onReplyClick(Context context, CommentItem commentItem, final ReplyListFragment.ReplyListFragmentCallback commentCallback) {
        if (PatchProxy.isSupport(new Object[]{context, commentItem, commentCallback}, this, changeQuickRedirect, false, 1184, new Class[]{Context.class, CommentItem.class, ReplyListFragment.ReplyListFragmentCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, commentItem, commentCallback}, this, changeQuickRedirect, false, 1184, new Class[]{Context.class, CommentItem.class, ReplyListFragment.ReplyListFragmentCallback.class}, Void.TYPE);
            return;
        }
        onCommentBodyClick(context, commentItem, commentCallback);
    }

    /**
     * Shows a confirmation dialog first, and no request is sent until the user confirms. Confirm
     * calls deleteComment and cancel only dismisses the dialog.
     */
    @Override
    public void onDeleteComment(Context context, final CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{context, commentItem}, this, changeQuickRedirect, false, 1185, new Class[]{Context.class, CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, commentItem}, this, changeQuickRedirect, false, 1185, new Class[]{Context.class, CommentItem.class}, Void.TYPE);
            return;
        }
        DialogHelper.createDialogFromResIds(context,
                R.string.hmar_dialog_delete_comment, 0,
                R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1215, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1215, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        deleteComment(commentItem);
                    }
                }, R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1216, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1216, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                    }
                }, false
        ).show();
    }

    /**
     * Copies the text through the share service's clipboard. With no service it returns before the
     * copy and posts no toast.
     */
    @Override
    public void onCopyText(Context context, CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{context, text}, this, changeQuickRedirect, false, 1186, new Class[]{Context.class, CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, text}, this, changeQuickRedirect, false, 1186, new Class[]{Context.class, CharSequence.class}, Void.TYPE);
            return;
        }
        ArticleShareService shareService = ArticleNavigatorImpl.getInstance().getService();
        if (shareService == null) return;
        shareService.getAppEnvironment().getClipboard().copyToClipboard(context, text);
        getIntLiveData().postValue(R.string.copy_to_clipboard_finish);
    }

    /**
     * On success the comment is removed from the local model by id, then the total count, the
     * delete signal and the success toast are posted. On failure the error message goes to the
     * inherited title LiveData and the model is left unchanged.
     */
    private void deleteComment(final CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{commentItem}, this, changeQuickRedirect, false, 1187, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentItem}, this, changeQuickRedirect, false, 1187, new Class[]{CommentItem.class}, Void.TYPE);
            return;
        }
        // The id is read once, before the request, and the success callback removes the comment
        // with that stored value.
        final long commentId = commentItem.id;
        ArticleApi.deleteComment(commentId, new BaseRequestCallback<DongtaiCommentIds>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<DongtaiCommentIds> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1217, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1217, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                getCommentModel().removeComment(commentId);
                getCommentCountLiveData().postValue(getCommentModel().getTotalCount());
                getDeleteLiveData().postValue(null);
                getIntLiveData().postValue(R.string.toast_del_success);
            }

            @Override
            public void onFailure(ApiResponse<DongtaiCommentIds> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1218, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1218, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                getTitleLiveData().postValue(result.getError().getMessage());
            }
        });
    }

    /**
     * Likes a comment. Success calls likeHandler.onInput(null) and failure calls
     * likeHandler.onResult(null); a null handler gets no reply.
     */
    @Override
    public void likeComment(CommentItem commentItem, final Listener<Void, Void> likeHandler) {
        if (PatchProxy.isSupport(new Object[]{commentItem, likeHandler}, this, changeQuickRedirect, false, 1188, new Class[]{CommentItem.class, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentItem, likeHandler}, this, changeQuickRedirect, false, 1188, new Class[]{CommentItem.class, Listener.class}, Void.TYPE);
            return;
        }
        ArticleApi.diggComment(commentItem.id, groupId, itemId, new BaseRequestCallback<EmptyResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<EmptyResponse> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1198, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1198, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                if (likeHandler != null) {
                    likeHandler.onInput(null);
                }
            }

            @Override
            public void onFailure(ApiResponse<EmptyResponse> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1199, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1199, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                if (likeHandler != null) {
                    likeHandler.onResult(null);
                }
            }
        });
    }
    // endregion

    // region comment edit
    public void openCommentEditor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1189, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1189, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The entry event is reported, then the dialog opens with commentCallback, which inserts
        // the submitted comment at the top of the model.
        EventReporter.reportEnterComment(enterFrom, String.valueOf(groupId));
        commentDialogHelper.showCommentDialog(context, enterFrom, categoryName, groupId, itemId, R.string.hmar_comment_hint_text, commentCallback);
    }

    /**
     * A tap on the empty-comments tip opens the same comment editor.
     */
    @Override
    public void onTipClick(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1190, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1190, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        openCommentEditor(context);
    }
    // endregion

    // region collect
    public void runIfLoggedIn(Context context, boolean next, Runnable success, Runnable failure) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(next ? (byte) 1 : (byte) 0), success, failure}, this, changeQuickRedirect, false, 1191, new Class[]{Context.class, Boolean.TYPE, Runnable.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(next ? (byte) 1 : (byte) 0), success, failure}, this, changeQuickRedirect, false, 1191, new Class[]{Context.class, Boolean.TYPE, Runnable.class, Runnable.class}, Void.TYPE);
            return;
        }
        // The collect click is reported before the service and login checks, so it is counted even
        // when nothing is collected.
        EventReporter.reportCollectClick(enterFrom, String.valueOf(groupId));
        ArticleShareService service = ArticleNavigatorImpl.getInstance().getService();
        // With no share service there is no way to check login, so failure runs at once.
        if (service == null) {
            if (failure != null)
                failure.run();
            return;
        }
        final boolean loggedIn = service.isUserLoggedIn();
        // When the user is not logged in, login starts with a null callback and failure runs right
        // away. The collect is not retried after the login finishes.
        if (!loggedIn) {
            service.login(context, null);
            if (failure != null)
                failure.run();
            return;
        }
        // next set to true collects the article and false uncollects it; both pass the same
        // success and failure runnables on.
        if (next) {
            collectArticle(success, failure);
        } else {
            uncollectArticle(success, failure);
        }
    }

    private void collectArticle(final Runnable success, final Runnable failure) {
        if (PatchProxy.isSupport(new Object[]{success, failure}, this, changeQuickRedirect, false, 1192, new Class[]{Runnable.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{success, failure}, this, changeQuickRedirect, false, 1192, new Class[]{Runnable.class, Runnable.class}, Void.TYPE);
            return;
        }
        // Success posts a success title and runs success, and failure posts a failure title and
        // runs failure; the titles are literal strings, not resources.
        ArticleApi.repinArticle(groupId, itemId, new RequestCallback<EmptyResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<EmptyResponse> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1200, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1200, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                DebugLog.logError("ArticleDetailViewModel", "collect success !");
                getTitleLiveData().postValue("收藏成功");
                if (success != null) {
                    success.run();
                }
            }

            @Override
            public void onFailure(ApiResponse<EmptyResponse> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1201, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1201, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                DebugLog.logError("ArticleDetailViewModel", "collect failed !");
                getTitleLiveData().postValue("收藏失败");
                if (failure != null) {
                    failure.run();
                }
            }

            @Override
            public void onComplete(ApiResponse<EmptyResponse> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1202, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1202, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                getIntLiveData().postValue(R.string.toast_no_net);
                if (failure != null) {
                    failure.run();
                }
            }
        });
    }

    private void uncollectArticle(final Runnable success, final Runnable failure) {
        if (PatchProxy.isSupport(new Object[]{success, failure}, this, changeQuickRedirect, false, 1193, new Class[]{Runnable.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{success, failure}, this, changeQuickRedirect, false, 1193, new Class[]{Runnable.class, Runnable.class}, Void.TYPE);
            return;
        }
        // Mirrors collectArticle: success posts its title and runs success, and failure posts its
        // title and runs failure.
        ArticleApi.unrepinArticle(groupId, itemId, new BaseRequestCallback<EmptyResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<EmptyResponse> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1203, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1203, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                getTitleLiveData().postValue("取消收藏成功");
                if (success != null) {
                    success.run();
                }
            }

            @Override
            public void onFailure(ApiResponse<EmptyResponse> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1204, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1204, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                getTitleLiveData().postValue("取消收藏失败");
                if (failure != null) {
                    failure.run();
                }
            }
        });
    }

    public void openReportPage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1194, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1194, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The realtime event is sent before navigating, using groupId, itemId and categoryName as
        // setArticleData set them.
        EventReporter.reportRealtime(enterFrom, String.valueOf(groupId), String.valueOf(itemId), categoryName);
        ArticleNavigatorImpl.getInstance().openReportPage(
                context, groupId, itemId
        );
    }
    // endregion

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1195, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1195, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // requestCode is not compared, so any RESULT_OK result with a positive "comment_id" extra
        // removes that comment; a missing extra defaults to 0 and removes nothing. For example,
        // comment_id 42 calls removeComment(42) and posts the count and the delete signal, but no
        // toast.
        if (resultCode == Activity.RESULT_OK) {
            long deleteId = data.getLongExtra("comment_id", 0);
            if (deleteId > 0) {
                getCommentModel().removeComment(deleteId);
                getCommentCountLiveData().postValue(getCommentModel().getTotalCount());
                getDeleteLiveData().postValue(null);
            }
        }
    }

    /**
     * Delegates to the comment model; it reflects the most recent successful page, and it is
     * unchanged by a failed load.
     */
    public boolean hasMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1196, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1196, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return getCommentModel().hasMore();
    }
}
