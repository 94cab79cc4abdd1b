/*
 * Backs a screen that shows one comment with the replies under it, and handles likes, deletes and
 * new replies on that screen. init stores the ids, attaches the screen callback held in
 * ArticleCache, then runs loadData on a background thread to fetch the comment detail and the
 * first reply page. Results go out only through the public MutableLiveData fields and the loading,
 * toast and title events inherited from LoadingViewModel, so the fragment observes them and never
 * reads state directly. replyData holds the loaded replies and counts, and replyTotal holds the
 * offset for the next page. Both are shared by the first load, loadMore, deleteReply and
 * replyCallback, which inserts newly sent replies at the top.
 */
package com.ss.android.huimai.pm.article.impl.reply;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pi.article.resource.ArticleShareService;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.ArticleCache;
import com.ss.android.huimai.pm.article.impl.event.EventReporter;
import com.ss.android.huimai.pm.article.impl.api.ArticleApi;
import com.ss.android.huimai.pm.article.impl.api.response.ArticleDetailWrapper;
import com.ss.android.huimai.pm.article.impl.api.response.CommentReplyIds;
import com.ss.android.huimai.pm.article.impl.api.response.DongtaiCommentIds;
import com.ss.android.huimai.pm.article.impl.api.response.EmptyResponse;
import com.ss.android.huimai.pm.article.impl.api.response.PagedCommentList;
import com.ss.android.huimai.pm.article.impl.dialog.CommentDialogHelper;
import com.ss.android.huimai.pm.article.impl.model.ArticleListItem;
import com.ss.android.huimai.pm.article.impl.model.CommentPage;
import com.ss.android.huimai.pm.article.impl.model.Post;
import com.ss.android.huimai.pm.article.impl.model.ReplyComment;
import com.ss.android.huimai.pm.article.impl.reply.binder.CommentDetailBinder;
import com.ss.android.huimai.pm.article.impl.reply.binder.CommentViewBinder;
import com.ss.android.huimai.pm.article.impl.reply.binder.EmptyStateViewBinder;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.uikit.dialog.DialogHelper;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;
import com.evsaria.android.uikit.recycler.ValueCallback2;
import com.evsaria.android.utils.log.DebugLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The comment-detail listener methods taking a Post act on the main comment and use its id with
 * groupId and itemId. The overloads taking an ArticleListItem act on one reply and use the
 * commentId field with the item's replyId.
 */
public class ReplyListViewModel extends LoadingViewModel implements CommentDetailBinder.CommentDetailListener, CommentViewBinder.CommentViewListener, EmptyStateViewBinder.EmptyStateListener {
    /**
     * Set by the Robust runtime when a replacement body is registered. While it is null,
     * PatchProxy.isSupport reports no replacement and every method below runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Opens the reply input dialog for replyWithHint, which passes it the ids, the source strings
     * and replyCallback.
     */
    private CommentDialogHelper replyManager = new CommentDialogHelper();
    /**
     * Held weakly so this view model does not keep the fragment's callback alive. It stays null
     * when init finds no callback in ArticleCache, so every view call below checks getView for
     * null first.
     */
    private WeakReference<ReplyListFragment.ReplyListFragmentCallback> viewRef;

    /**
     * Id of the comment whose replies are listed. It is sent by loadData, loadComments, reply
     * likes and deletes, and replyToComment.
     */
    private long commentId;
    /**
     * groupId and itemId are sent with the main comment's digg and cancel-digg calls and with the
     * reply dialog. groupId is also reported as a string by replyWithHint.
     */
    private long groupId;
    private long itemId;
    /**
     * enterFrom and categoryName are passed unchanged to the reply dialog, and enterFrom also goes
     * to the enter-comment event.
     */
    private String enterFrom;
    private String categoryName;

    /**
     * Each public LiveData is written with postValue, so it can be set from loadData's background
     * thread. Observers receive the value on the main thread.
     */
    public MutableLiveData<Post> articleLiveData = new MutableLiveData<>();
    /**
     * A null value marks a failed or empty next-page request from loadComments, so observers must
     * accept null as well as a CommentPage.
     */
    public MutableLiveData<CommentPage> commentsLiveData = new MutableLiveData<>();
    /**
     * Carries the list index where replyCallback inserted a new reply, which is always 0.
     */
    public MutableLiveData<Integer> replyPositionLiveData = new MutableLiveData<>();
    /**
     * Fired with null as a bare signal after the main comment is deleted. The payload carries
     * nothing.
     */
    public MutableLiveData<Void> refreshLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> deleteSuccessLiveData = new MutableLiveData<>();
    /**
     * Total reply count. loadData and loadComments post it only when it is not negative, while
     * deleteReply and replyCallback post it after each change.
     */
    public MutableLiveData<Integer> replyCountLiveData = new MutableLiveData<>();
    /**
     * Offset passed to the next loadComments call by loadMore. It is copied from
     * replyData.getUnreadCount after each page loads, and it stays 0 until the first page arrives.
     */
    private int replyTotal = 0;

    /**
     * Single mutable store of the header and the loaded replies. bindReplyList hands out this same
     * instance, so holders see later inserts and removals.
     */
    private ReplyListData replyData = new ReplyListData();

    public MutableLiveData<Post> getArticleLiveData() {
        return articleLiveData;
    }

    public MutableLiveData<CommentPage> getCommentsLiveData() {
        return commentsLiveData;
    }

    public MutableLiveData<Integer> getReplyPositionLiveData() {
        return replyPositionLiveData;
    }



    public MutableLiveData<Void> getRefreshLiveData() {
        return refreshLiveData;
    }

    public MutableLiveData<Boolean> getDeleteSuccessLiveData() {
        return deleteSuccessLiveData;
    }

    public MutableLiveData<Integer> getReplyCountLiveData() {
        return replyCountLiveData;
    }

    public ReplyListFragment.ReplyListFragmentCallback getView() {
        // When a replacement is registered for this method, PatchProxy.accessDispatch runs it and
        // returns its result, and the body below is skipped. Every method and callback in this
        // class opens with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1538, new Class[0], ReplyListFragment.ReplyListFragmentCallback.class)) {
            return (ReplyListFragment.ReplyListFragmentCallback) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1538, new Class[0], ReplyListFragment.ReplyListFragmentCallback.class);
        }
        // Returns null both when no callback was attached and when the weakly held callback has
        // been collected.
        if (viewRef != null) {
            return viewRef.get();
        } else {
            return null;
        }
    }

    /**
     * Call once the screen is created. The ids are stored before loading starts because the
     * background request in loadData reads commentId, and every digg and reply call later sends
     * groupId and itemId.
     */
    public void init(long commentId, long groupId, long itemId, String enterFrom, String categoryName, boolean showSoftInput) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId), new Long(groupId), new Long(itemId), enterFrom, categoryName, new Byte(showSoftInput ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1539, new Class[]{long.class, long.class, long.class, String.class, String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentId), new Long(groupId), new Long(itemId), enterFrom, categoryName, new Byte(showSoftInput ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1539, new Class[]{long.class, long.class, long.class, String.class, String.class, boolean.class}, Void.TYPE);
            return;
        }
        // All ids are assigned before loadData starts, because its background runnable reads
        // commentId when it runs, not when it is created.
        this.commentId = commentId;
        this.groupId = groupId;
        this.itemId = itemId;
        this.enterFrom = enterFrom;
        this.categoryName = categoryName;
        // When ArticleCache yields null, viewRef is left as it was, so view notifications such as
        // onCommentChanged are skipped.
        ReplyListFragment.ReplyListFragmentCallback view = ArticleCache.getInstance().takeCommentDetailLike();
        if (view != null) {
            viewRef = new WeakReference<>(view);
        }
        // refresh runs first, so postShow happens before the background request posts its own show
        // or hide event.
        refresh();
        loadData();
    }

    /**
     * 刷新
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1540, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1540, new Class[0], Void.TYPE);
        } else {
            postShow();
        }
    }

    public void bindReplyList(ValueCallback2<ReplyListData> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 1541, new Class[]{ValueCallback2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 1541, new Class[]{ValueCallback2.class}, Void.TYPE);
        } else {
            // The callback is invoked synchronously, on the calling thread, with the shared
            // replyData rather than a snapshot.
            callback.accept(replyData);
        }
    }

    /**
     * 重新加载whole详情
     */
    public void reload() {
        // Repeats the same two steps as init, with the ids kept from init. It does not clear
        // replyData first.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1542, new Class[0], Void.TYPE);
        } else {
            refresh();
            loadData();
        }
    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1543, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1543, new Class[0], Void.TYPE);
        } else {
            // ArticleApi calls inside this runnable are blocking calls, so the work is handed to
            // ApiFactory.runAsync instead of running on the caller's thread.
            ApiFactory.runAsync(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1569, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1569, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        // The detail request must return data before the reply page is requested.
                        // A null detail skips the reply request and falls through to the hide
                        // event at the end.
                        ApiResponse<ArticleDetailWrapper> resp = ArticleApi.fetchCommentDetail(commentId);
                        ArticleDetailWrapper detail = resp.getData();
                        if (detail != null) {
                            Post article = detail.getArticleInfo();
                            // The header is stored in replyData before the reply page is fetched,
                            // so it stays set even if that second request returns no data.
                            replyData.setHeader(article);
                            // Offset 0 always requests the first reply page here, whatever
                            // replyTotal currently holds.
                            ApiResponse<PagedCommentList> result = ArticleApi.fetchCommentReplyList(commentId, 0);
                            PagedCommentList commentsPage = result.getData();
                            if (commentsPage != null) {
                                List<ReplyComment> comments = commentsPage.getComments();
                                replyData.loadData(commentsPage);
                                // The next loadMore offset comes from replyData.getUnreadCount
                                // after this page is loaded. For example, if it returns 20, the
                                // next request asks for offset 20.
                                replyTotal = replyData.getUnreadCount();
                                int totalCount = replyData.getTotalCount();
                                // A negative total is not posted, so observers keep the previous
                                // count. A total of -1 posts nothing, while 0 is posted.
                                if (totalCount >= 0) {
                                    getReplyCountLiveData().postValue(totalCount);
                                }
                                // The article, then the first page, then the show event are posted
                                // in that order. Page data is therefore queued before the loading
                                // view is told to show content.
                                getArticleLiveData().postValue(article);
                                getCommentsLiveData().postValue(new CommentPage(replyData.isHasMore(), comments));
                                getShowEvent().postValue(null);
                            } else {
                                // Detail loaded but no reply page: the screen is hidden even
                                // though the header was already stored in replyData.
                                getHideEvent().postValue(null);
                            }
                            // Returning here skips the final hide event, so each run posts exactly
                            // one of show or hide.
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception from either request or from parsing ends up here. It is
                        // logged and then falls through to the hide event.
                        DebugLog.logThrowable("ArticleDetailViewModel", e);
                    }
                    getHideEvent().postValue(null);
                }
            });
        }
    }

    private void loadComments(int offset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 1544, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 1544, new Class[]{int.class}, Void.TYPE);
        } else {
            // Unlike loadData, this uses the callback form of the request, so it returns at once
            // and the results arrive in onSuccess or onFailure.
            ArticleApi.loadCommentReplyList(commentId, offset, new BaseRequestCallback<PagedCommentList>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<PagedCommentList> result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1570, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1570, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    DebugLog.logInfo("ArticleDetailViewModel", "result:" + result);
                    // A response without data is handled like a failure.
                    PagedCommentList commentsPage = result.getData();
                    // Posting null here gives observers the same signal as onFailure, and
                    // replyData and replyTotal stay unchanged.
                    if (commentsPage == null) {
                        getCommentsLiveData().postValue(null);
                        return;
                    }
                    List<ReplyComment> comments = commentsPage.getComments();
                    // The page is applied to replyData before any values are read, because
                    // replyTotal, the total and hasMore all come from replyData afterwards.
                    replyData.loadData(commentsPage);
                    replyTotal = replyData.getUnreadCount();
                    int totalCount = replyData.getTotalCount();
                    if (totalCount >= 0) getReplyCountLiveData().postValue(totalCount);
                    // Only this page's comments are posted, paired with the hasMore flag taken
                    // after loading. Observers append them rather than replacing the list.
                    getCommentsLiveData().postValue(new CommentPage(replyData.isHasMore(), comments));
                }

                @Override
                public void onFailure(ApiResponse<PagedCommentList> error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 1571, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 1571, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    DebugLog.logInfo("ArticleDetailViewModel", "error:" + error);
                    // Failure leaves replyData, replyTotal and the reply count untouched, so a
                    // later loadMore retries from the same offset.
                    getCommentsLiveData().postValue(null);
                }
            });
        }
    }

    /**
     * 加载下一页数据
     */
    public void loadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1545, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1545, new Class[0], Void.TYPE);
        } else {
            // With replyTotal still 0, because no page has loaded yet, this requests offset 0, the
            // same page loadData fetches.
            loadComments(replyTotal);
        }
    }

    @Override
    public void onDeleteComment(Context context, final Post post) {
        if (PatchProxy.isSupport(new Object[]{context, post}, this, changeQuickRedirect, false, 1547, new Class[]{Context.class, Post.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, post}, this, changeQuickRedirect, false, 1547, new Class[]{Context.class, Post.class}, Void.TYPE);
        } else {
            // Asks for confirmation first. Only the OK button reaches deleteComment, and the
            // cancel button just dismisses the dialog.
            DialogHelper.createDialogFromResIds(context, R.string.hmar_dialog_delete_comment, 0, R.string.dialog_ok, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1572, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1572, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        deleteComment(post);
                    }
                }
            }, R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1573, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1573, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                    }
                }
            }, false).show();
        }
    }

    @Override
    public void onLikeComment(Post post, final Listener<Void, Void> nextAction) {
        if (PatchProxy.isSupport(new Object[]{post, nextAction}, this, changeQuickRedirect, false, 1548, new Class[]{Post.class, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{post, nextAction}, this, changeQuickRedirect, false, 1548, new Class[]{Post.class, Listener.class}, Void.TYPE);
        } else {
            // The main comment is liked by its own post id together with the screen's groupId and
            // itemId.
            ArticleApi.diggComment(post.getId(), groupId, itemId, new BaseRequestCallback<EmptyResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<EmptyResponse> result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1574, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1574, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    // Success is reported to the caller through nextAction.onInput(null) and
                    // failure through nextAction.onResult(null). A null nextAction is skipped in
                    // both cases.
                    if (nextAction != null) {
                        nextAction.onInput(null);
                    }
                    // On success the view, if still attached, gets onSoftInputChanged(true). The
                    // unlike path below passes false.
                    ReplyListFragment.ReplyListFragmentCallback callback = getView();
                    if (callback != null) {
                        callback.onSoftInputChanged(true);
                    }
                }

                @Override
                public void onFailure(ApiResponse<EmptyResponse> error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 1575, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 1575, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    if (nextAction != null) {
                        nextAction.onResult(null);
                    }
                }

            });
        }
    }

    @Override
    public void onUnlikeComment(Post post, final Listener<Void, Void> nextAction) {
        if (PatchProxy.isSupport(new Object[]{post, nextAction}, this, changeQuickRedirect, false, 1549, new Class[]{Post.class, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{post, nextAction}, this, changeQuickRedirect, false, 1549, new Class[]{Post.class, Listener.class}, Void.TYPE);
        } else {
            // Mirrors onLikeComment(Post, Listener) with the cancel-digg request. Success and
            // failure reach nextAction the same way.
            ArticleApi.cancelDiggComment(post.getId(), groupId, itemId, new BaseRequestCallback<EmptyResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<EmptyResponse> result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1576, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1576, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    if (nextAction != null) {
                        nextAction.onInput(null);
                    }
                    ReplyListFragment.ReplyListFragmentCallback callback = getView();
                    if (callback != null) {
                        callback.onSoftInputChanged(false);
                    }
                }

                @Override
                public void onFailure(ApiResponse<EmptyResponse> error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 1577, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 1577, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    if (nextAction != null) {
                        nextAction.onResult(null);
                    }
                }

            });
        }
    }

    @Override
    public void onNoReplyClick(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1559, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1559, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Tapping the empty-state view opens the reply dialog aimed at the main comment,
            // through the same path as replyToComment.
            replyToComment(context);
        }
    }

    @Override
    public void onDeleteComment(Context context, final ArticleListItem item) {
        if (PatchProxy.isSupport(new Object[]{context, item}, this, changeQuickRedirect, false, 1550, new Class[]{Context.class, ArticleListItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, item}, this, changeQuickRedirect, false, 1550, new Class[]{Context.class, ArticleListItem.class}, Void.TYPE);
        } else {
            // Same confirmation dialog as for the main comment, but OK leads to deleteReply, which
            // removes a single reply.
            DialogHelper.createDialogFromResIds(context, R.string.hmar_dialog_delete_comment, 0, R.string.dialog_ok, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1578, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1578, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        deleteReply(item);
                    }
                }
            }, R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1579, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1579, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                    }
                }
            }, false).show();
        }
    }

    @Override
    public void onLikeComment(final ArticleListItem item, final Listener<Void, Void> nextAction) {
        if (PatchProxy.isSupport(new Object[]{item, nextAction}, this, changeQuickRedirect, false, 1551, new Class[]{ArticleListItem.class, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, nextAction}, this, changeQuickRedirect, false, 1551, new Class[]{ArticleListItem.class, Listener.class}, Void.TYPE);
        } else {
            // Replies are liked by the screen's commentId plus the item's replyId, not by a post
            // id. On success nothing is sent to the view beyond nextAction.
            ArticleApi.diggReply(commentId, item.replyId, new BaseRequestCallback<EmptyResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<EmptyResponse> result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1561, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1561, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    // Success calls onInput and failure calls onResult on nextAction, both with
                    // null, the same contract as the Post overloads.
                    if (nextAction != null) {
                        nextAction.onInput(null);
                    }
                }

                @Override
                public void onFailure(ApiResponse<EmptyResponse> error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 1562, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 1562, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    if (nextAction != null) {
                        nextAction.onResult(null);
                    }
                }
            });
        }
    }

    @Override
    public void onUnlikeComment(final ArticleListItem item, final Listener<Void, Void> nextAction) {
        if (PatchProxy.isSupport(new Object[]{item, nextAction}, this, changeQuickRedirect, false, 1552, new Class[]{ArticleListItem.class, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, nextAction}, this, changeQuickRedirect, false, 1552, new Class[]{ArticleListItem.class, Listener.class}, Void.TYPE);
        } else {
            // Cancel-digg counterpart of the reply like above, with the same ids and the same
            // nextAction contract.
            ArticleApi.cancelDiggReply(commentId, item.replyId, new BaseRequestCallback<EmptyResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<EmptyResponse> result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1563, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1563, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    if (nextAction != null) {
                        nextAction.onInput(null);
                    }
                }

                @Override
                public void onFailure(ApiResponse<EmptyResponse> error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 1564, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 1564, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    if (nextAction != null) {
                        nextAction.onResult(null);
                    }
                }

            });
        }
    }

    private void deleteReply(final ArticleListItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1553, new Class[]{ArticleListItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1553, new Class[]{ArticleListItem.class}, Void.TYPE);
        } else {
            // Sends the screen's commentId together with the reply's replyId. The list is changed
            // only after the server confirms the delete.
            ArticleApi.deleteReply(commentId, item.replyId, new BaseRequestCallback<CommentReplyIds>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<CommentReplyIds> result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1565, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1565, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    // The reply is removed from the local store instead of reloading the page, and
                    // the count is posted only after the removal.
                    replyData.removeComment(item);
                    getDeleteSuccessLiveData().postValue(true);
                    // Toast text is sent as a string resource id through getIntLiveData, and
                    // failures below send message text through getTitleLiveData.
                    getIntLiveData().postValue(R.string.toast_del_success);
                    getReplyCountLiveData().postValue(replyData.getTotalCount());
                }

                @Override
                public void onFailure(ApiResponse<CommentReplyIds> error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 1566, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 1566, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    // The server's error message is shown. replyData is not changed on failure.
                    getTitleLiveData().postValue(error.getError().getMessage());
                }

            });
        }
    }

    private void deleteComment(final Post post) {
        if (PatchProxy.isSupport(new Object[]{post}, this, changeQuickRedirect, false, 1554, new Class[]{Post.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{post}, this, changeQuickRedirect, false, 1554, new Class[]{Post.class}, Void.TYPE);
        } else {
            // Deletes by the post's own id only; groupId and itemId are not sent here.
            ArticleApi.deleteComment(post.getId(), new BaseRequestCallback<DongtaiCommentIds>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<DongtaiCommentIds> result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1567, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1567, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    // replyData is not touched here. The fragment is expected to react to
                    // refreshLiveData instead.
                    getRefreshLiveData().postValue(null);
                    getIntLiveData().postValue(R.string.toast_del_success);
                    // The owning callback is told which comment id was removed, if it is still
                    // attached.
                    ReplyListFragment.ReplyListFragmentCallback callback = getView();
                    if (callback != null) {
                        callback.onCommentChanged(post.getId());
                    }
                }

                @Override
                public void onFailure(ApiResponse<DongtaiCommentIds> error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 1568, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 1568, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    getTitleLiveData().postValue(error.getError().getMessage());
                }

            });
        }
    }

    /**
     * 回复当前评论
     */
    public void replyToComment(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1555, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1555, new Class[]{Context.class}, Void.TYPE);
        } else {
            // 0 as the reply comment id, "0" as the user id and a null name are what this
            // screen passes to reply to the current comment itself.
            replyTo(context, commentId, 0L, "0", null, replyCallback);
        }
    }

    /**
     * 回复当前评论或评论下的某条回复
     *
     * @param replyToUserId 被回复评论的用户 id
     * @param replyToName 被回复评论的用户昵称
     */
    public void replyTo(final Context context, final long commentId, final long replyCommentId, final String replyToUserId, final String replyToName, final CommentDialogHelper.OnReplySubmitListener callback) {
        // A fixed hint string is supplied here, and the actual work is done in replyWithHint.
        if (PatchProxy.isSupport(new Object[]{context, new Long(commentId), new Long(replyCommentId), replyToUserId, replyToName, callback}, this, changeQuickRedirect, false, 1556, new Class[]{Context.class, long.class, long.class, String.class, String.class, CommentDialogHelper.OnReplySubmitListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(commentId), new Long(replyCommentId), replyToUserId, replyToName, callback}, this, changeQuickRedirect, false, 1556, new Class[]{Context.class, long.class, long.class, String.class, String.class, CommentDialogHelper.OnReplySubmitListener.class}, Void.TYPE);
        } else {
            // The commentId parameter shadows the field, and it is the parameter that is passed
            // on. Callers in this class pass the field value.
            replyWithHint(context, commentId, replyCommentId, replyToUserId, replyToName, R.string.hmar_comment_hint_text, callback);
        }
    }

    /**
     * Every reply path in this class ends here, and the given callback receives the submitted
     * reply from the dialog.
     */
    public void replyWithHint(final Context context, final long commentId, final long replyCommentId, final String replyToUserId, final String replyToName, @StringRes final int hint, final CommentDialogHelper.OnReplySubmitListener callback) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(commentId), new Long(replyCommentId), replyToUserId, replyToName, new Integer(hint), callback}, this, changeQuickRedirect, false, 1557, new Class[]{Context.class, long.class, long.class, String.class, String.class, int.class, CommentDialogHelper.OnReplySubmitListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(commentId), new Long(replyCommentId), replyToUserId, replyToName, new Integer(hint), callback}, this, changeQuickRedirect, false, 1557, new Class[]{Context.class, long.class, long.class, String.class, String.class, int.class, CommentDialogHelper.OnReplySubmitListener.class}, Void.TYPE);
        } else {
            // The enter-comment event is reported before the dialog opens, with groupId as a
            // string, for every reply path in this class.
            EventReporter.reportEnterComment(enterFrom, String.valueOf(groupId));
            // groupId and itemId come from the fields set in init, while the comment and reply
            // targets come from the arguments.
            replyManager.showReplyDialog(context, commentId, replyCommentId, replyToUserId, replyToName, enterFrom, groupId, itemId, hint, categoryName, callback);
        }
    }

    public boolean hasMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1558, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1558, new Class[0], Boolean.TYPE);
        } else {
            // Reflects the most recently loaded page. It is false until a page has been applied to
            // replyData.
            return replyData.isHasMore();
        }
    }

    @Override
    public void onReplyComment(Context context, ArticleListItem comment) {
        if (PatchProxy.isSupport(new Object[]{context, comment}, this, changeQuickRedirect, false, 1546, new Class[]{Context.class, ArticleListItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, comment}, this, changeQuickRedirect, false, 1546, new Class[]{Context.class, ArticleListItem.class}, Void.TYPE);
        } else {
            // Without a share service the tap is ignored. When the user is not logged in, the
            // login screen opens and no reply dialog is shown from this call.
            ArticleShareService shareService = ArticleNavigatorImpl.getInstance().getService();
            if (shareService == null) return;
            if (!shareService.isUserLoggedIn()) {
                shareService.login(context, null);
            } else {
                // The row's userId and userName become the target's user id and name, and its
                // replyId identifies the comment being answered.
                String replyToUserId = comment.userId;
                String replyToName = comment.userName;
                // The reply targets the tapped row's replyId under the screen's commentId, and it
                // reports back through replyCallback like replyToComment does.
                replyTo(context, commentId, comment.replyId, replyToUserId, replyToName, replyCallback);
            }
        }
    }

    /**
     * Shared listener for sent replies. It is a field so replyToComment and onReplyComment hand
     * the dialog the same instance.
     */
    private CommentDialogHelper.OnReplySubmitListener replyCallback = new CommentDialogHelper.OnReplySubmitListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReplySubmit(ArticleListItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1560, new Class[]{ArticleListItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1560, new Class[]{ArticleListItem.class}, Void.TYPE);
                return;
            }
            // New replies always go to index 0, so the newest sent reply appears at the top of the
            // list.
            int position = 0;
            replyData.insertComment(position, item);
            // The insert position is posted after replyData has already changed, so an observer
            // that reads replyData at that index finds the new item.
            getReplyPositionLiveData().postValue(position);
            getIntLiveData().postValue(R.string.hmar_toast_send_success);
            // The total is read after the insert, so it includes the reply just sent.
            getReplyCountLiveData().postValue(replyData.getTotalCount());
        }
    };

}
