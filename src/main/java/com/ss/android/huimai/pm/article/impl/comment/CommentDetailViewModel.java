/*
 * Backs a comment-detail screen: it loads one comment and pages through its replies, then reports
 * results to the UI through public LiveData fields. initParams stores the ids and starts the first
 * load on a background executor, and loadMore asks for further pages from the offset saved after
 * the last page. Reply, like, delete and send actions come in through the adapter listener
 * interfaces, call CommentApi or CommentSender, and update the shared commentList model before
 * posting new counts, toasts or list data. Every method first checks PatchProxy and runs the
 * redirected body instead when one is installed.
 */
package com.ss.android.huimai.pm.article.impl.comment;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiExecutor;
import com.ss.android.huimai.api.callback.ApiCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pi.article.service.LoginManager;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.service.LoginServiceProvider;
import com.ss.android.huimai.pm.article.impl.log.CommentLogger;
import com.ss.android.huimai.pm.article.impl.model.CommentInfo;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.model.CommentListData;
import com.ss.android.huimai.pm.article.impl.network.CommentApi;
import com.ss.android.huimai.pm.article.impl.network.response.CommentListResponse;
import com.ss.android.huimai.pm.article.impl.network.response.DeleteCommentResponse;
import com.ss.android.huimai.pm.article.impl.network.response.DeleteReplyResponse;
import com.ss.android.huimai.pm.article.impl.network.response.DetailResponse;
import com.ss.android.huimai.pm.article.impl.network.response.LikeCommentResponse;
import com.ss.android.huimai.pm.article.impl.network.response.LikeReplyResponse;
import com.ss.android.huimai.pm.article.impl.comment.adapter.CommentActionCallbacks;
import com.ss.android.huimai.pm.article.impl.comment.adapter.CommentLikeCallbacks;
import com.ss.android.huimai.pm.article.impl.comment.adapter.ReplyActionCallbacks;
import com.ss.android.huimai.pm.article.impl.send.CommentSender;
import com.evsaria.android.uikit.dialog.DialogHelper;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;
import com.evsaria.android.uikit.util.function.Consumer;
import com.evsaria.android.utils.log.Logger;

import java.util.List;

/**
 * Implements the three adapter listener interfaces, so list rows hand user actions straight to
 * this view model instead of handling network calls themselves.
 */
public class CommentDetailViewModel extends LoadingViewModel implements CommentActionCallbacks.CommentActionListener, ReplyActionCallbacks.ReplyActionListener, CommentLikeCallbacks.CommentLikeListener {
    /**
     * Checked by PatchProxy.isSupport at the top of each method; each anonymous class below
     * declares its own field of the same name, so a redirect on an outer method does not cover its
     * callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sends new comments and replies; publishComment is the only caller, and results return
     * through sendListener or the listener passed in.
     */
    private CommentSender repository = new CommentSender();
    /**
     * Used as the key for the detail request, reply paging, reply likes, reply deletes and
     * publishing, so initParams must set it before any of those run.
     */
    private long groupId;
    private long itemId;
    /**
     * itemId and authorId are sent with comment likes and new posts; itemId is also logged as a
     * string when writing a comment.
     */
    private long authorId;
    /**
     * enterFrom and categoryName are only passed along to logging and to CommentSender.
     */
    private String enterFrom;
    private String categoryName;

    /**
     * Receives the loaded comment once both the detail and the first reply page have arrived.
     */
    public MutableLiveData<CommentInfo> articleData = new MutableLiveData<>();
    /**
     * Carries each page as a hasMore flag plus only that page's items; a posted null means a later
     * page failed.
     */
    public MutableLiveData<CommentListData> commentListData = new MutableLiveData<>();
    /**
     * Set to 0 after a successful send, because the new reply is inserted at the top of the model.
     */
    public MutableLiveData<Integer> scrollPositionData = new MutableLiveData<>();
    /**
     * Void value that is only posted, as null, after the whole comment is deleted; observers react
     * to the event itself.
     */
    public MutableLiveData<Void> deleteSuccessData = new MutableLiveData<>();
    /**
     * Posted true after a reply is deleted; no code here posts false.
     */
    public MutableLiveData<Boolean> deleteResultData = new MutableLiveData<>();
    /**
     * Always derived from commentList.getReplyCount(), so it stays in step with the model after
     * paging, deleting or sending.
     */
    public MutableLiveData<Integer> commentCountData = new MutableLiveData<>();
    /**
     * Start position for the next page; 0 until the first page arrives, then replaced by the
     * model's next offset after each appended page.
     */
    private int offset = 0;
    /**
     * Shared between the background load, the network callbacks and consumeCommentList, so all
     * changes to replies go through this one instance.
     */
    private CommentListModel commentList = new CommentListModel();

    public MutableLiveData<CommentInfo> getArticleData() {
        return articleData;
    }

    public MutableLiveData<CommentListData> getCommentListData() {
        return commentListData;
    }

    public MutableLiveData<Integer> getScrollPositionData() {
        return scrollPositionData;
    }


    public MutableLiveData<Void> getDeleteSuccessData() {
        return deleteSuccessData;
    }

    public MutableLiveData<Boolean> getDeleteResultData() {
        return deleteResultData;
    }

    public MutableLiveData<Integer> getCommentCountData() {
        return commentCountData;
    }

    /**
     * needLoad is accepted but the load always starts here, whatever its value.
     */
    public void initParams(long groupId, long itemId, long authorId, String enterFrom, String categoryName, boolean needLoad) {
        // The boolean is boxed as a Byte of 1 or 0 to match the redirect's argument array; if a
        // redirect exists, the fields below are never assigned.
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), new Long(authorId), enterFrom, categoryName, new Byte(needLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1270, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), new Long(authorId), enterFrom, categoryName, new Byte(needLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1270, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // These must be stored before loadData, since the background task reads groupId from this
        // object when it runs.
        this.groupId = groupId;
        this.itemId = itemId;
        this.authorId = authorId;
        this.enterFrom = enterFrom;
        this.categoryName = categoryName;
        // Posted as false before the load starts, so the base class loading indicator is not
        // driven by this request.
        getLoadingData().postValue(false);
        loadData();
    }

    /**
     * Runs the consumer at once on the calling thread with the live model itself, so the caller
     * sees and may change the same replies the callbacks update.
     */
    public void consumeCommentList(Consumer<CommentListModel> consumer) {
        if (PatchProxy.isSupport(new Object[]{consumer}, this, changeQuickRedirect, false, 1271, new Class[]{Consumer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{consumer}, this, changeQuickRedirect, false, 1271, new Class[]{Consumer.class}, Void.TYPE);
        } else {
            consumer.accept(commentList);
        }
    }

    /**
     * Reports one of two outcomes: content data on full success, or error data if the detail or
     * first page is missing or any step throws.
     */
    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1272, new Class[0], Void.TYPE);
        } else {
            // Loads the comment and the first page of its replies synchronously on a background thread.
            ApiExecutor.submit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1291, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1291, new Class[0], Void.TYPE);
                    } else {
                        try {
                            // execute() blocks this worker thread until the response arrives,
                            // which is why the call is wrapped in ApiExecutor.submit.
                            DetailResponse detail = (DetailResponse) CommentApi.getInstance()
                                    .requestCommentDetail(CommentDetailViewModel.this.groupId).execute();
                            // A null detail skips everything below and falls through to the error
                            // post after the try block.
                            if (detail != null) {
                                CommentInfo comment = detail.getComment();
                                // The comment is stored in the model before the reply request, so
                                // it stays set even if the reply request then fails.
                                CommentDetailViewModel.this.commentList.setComment(comment);
                                CommentListResponse response = (CommentListResponse) CommentApi.getInstance()
                                        .requestReplyList(CommentDetailViewModel.this.groupId, 0).execute();
                                if (response != null) {
                                    // Only this page's items are kept for the UI post; the model
                                    // keeps the running total.
                                    List<CommentItem> items = response.getReplies();
                                    CommentDetailViewModel.this.commentList.appendReplies(response);
                                    // Takes the next offset from the model after appending; for
                                    // example, if the model reports 20, a later loadMore asks for
                                    // replies from 20.
                                    CommentDetailViewModel.this.offset = CommentDetailViewModel.this.commentList.getNextOffset();
                                    int count = CommentDetailViewModel.this.commentList.getReplyCount();
                                    // A negative count, such as -1, posts nothing, so observers
                                    // keep the last count they received.
                                    if (count >= 0) {
                                        CommentDetailViewModel.this.getCommentCountData().postValue(Integer.valueOf(count));
                                    }
                                    // Comment, list and content are posted in that order, all from
                                    // this worker thread through postValue.
                                    CommentDetailViewModel.this.getArticleData().postValue(comment);
                                    CommentDetailViewModel.this.getCommentListData().postValue(new CommentListData(CommentDetailViewModel.this.commentList.hasMore(), items));
                                    // Signals the base class that content is ready; the return
                                    // stops the error post below.
                                    CommentDetailViewModel.this.getContentData().postValue(null);
                                    return;
                                }
                                // The detail arrived but the reply page did not, so the screen
                                // still gets an error even though the model already holds the
                                // comment.
                                CommentDetailViewModel.this.getErrorData().postValue(null);
                                return;
                            }
                        } catch (Exception e) {
                            // The exception is logged and control leaves the try block, reaching
                            // the same error post as a null detail.
                            Logger.logException("ArticleDetailViewModel", e);
                        }
                        CommentDetailViewModel.this.getErrorData().postValue(null);
                    }
                }
            });
        }
    }

    /**
     * Loads one later page asynchronously and appends it to the model; unlike loadData it does not
     * touch articleData or the content and error states.
     */
    private void loadComments(int startOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startOffset)}, this, changeQuickRedirect, false, 1273, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startOffset)}, this, changeQuickRedirect, false, 1273, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        CommentApi.getInstance().loadReplyList(this.groupId, startOffset, new ApiCallback<CommentListResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<CommentListResponse> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1292, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1292, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // The response is logged before use; getData() is read next without a null check.
                Logger.logMessage("ArticleDetailViewModel", "result:" + result);
                CommentListResponse response = result.getData();
                List<CommentItem> items = response.getReplies();
                // The page must be appended before reading the next offset and count, since both
                // come from the model.
                CommentDetailViewModel.this.commentList.appendReplies(response);
                CommentDetailViewModel.this.offset = CommentDetailViewModel.this.commentList.getNextOffset();
                int count = CommentDetailViewModel.this.commentList.getReplyCount();
                if (count >= 0) {
                    CommentDetailViewModel.this.getCommentCountData().postValue(Integer.valueOf(count));
                }
                // The hasMore flag is read after the append, so it reflects the page just added.
                CommentDetailViewModel.this.getCommentListData().postValue(new CommentListData(CommentDetailViewModel.this.commentList.hasMore(), items));
            }

            @Override
            public void onFailure(ApiResponse<CommentListResponse> error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 1293, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 1293, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                Logger.logMessage("ArticleDetailViewModel", "error:" + error);
                // A null value is the only failure signal; the offset is left unchanged, so
                // calling loadMore again retries the same page.
                CommentDetailViewModel.this.getCommentListData().postValue(null);
            }
        });
    }

    /**
     * Uses the offset saved by the last successful page; called before any page has loaded, it
     * asks from 0.
     */
    public void loadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1274, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1274, new Class[0], Void.TYPE);
        } else {
            loadComments(this.offset);
        }
    }

    @Override
    public void onReplyClick(Context context, CommentItem comment) {
        String commentUserId;
        String commentUserName;
        if (PatchProxy.isSupport(new Object[]{context, comment}, this, changeQuickRedirect, false, 1275, new Class[]{Context.class, CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, comment}, this, changeQuickRedirect, false, 1275, new Class[]{Context.class, CommentItem.class}, Void.TYPE);
            return;
        }
        LoginManager loginManager = LoginServiceProvider.getInstance().getLoginManager();
        if (loginManager != null) {
            if (!loginManager.isLogin()) {
                loginManager.login(context, null);
                return;
            }
            // A reply with no user is sent with an empty user id and a null name.
            if (comment.user != null) {
                commentUserId = comment.user.getUserId();
                commentUserName = comment.user.getUserName();
            } else {
                commentUserId = "";
                commentUserName = null;
            }
            // Posts into this comment's group with the tapped reply's id, so sendListener adds the
            // result to the top of this list.
            publishComment(context, this.groupId, comment.getReplyId(), commentUserId, commentUserName, this.sendListener);
        }
    }

    @Override
    public void onDeleteCommentClick(Context context, CommentInfo comment) {
        if (PatchProxy.isSupport(new Object[]{context, comment}, this, changeQuickRedirect, false, 1276, new Class[]{Context.class, CommentInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, comment}, this, changeQuickRedirect, false, 1276, new Class[]{Context.class, CommentInfo.class}, Void.TYPE);
            return;
        }
        DialogHelper.createDialog(context, R.string.hmar_dialog_delete_comment, 0, R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 1294, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 1294, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                } else {
                    CommentDetailViewModel.this.deleteComment(comment);
                }
            }
        }, R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 1295, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 1295, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                } else {
                    dialogInterface.dismiss();
                }
            }
        }, false).show();
    }

    @Override
    public void likeComment(CommentInfo comment, Runnable onSuccess, Runnable onFailure) {
        if (PatchProxy.isSupport(new Object[]{comment, onSuccess, onFailure}, this, changeQuickRedirect, false, 1277, new Class[]{CommentInfo.class, Runnable.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment, onSuccess, onFailure}, this, changeQuickRedirect, false, 1277, new Class[]{CommentInfo.class, Runnable.class, Runnable.class}, Void.TYPE);
        } else {
            // Uses the comment id with itemId and authorId, not groupId.
            CommentApi.getInstance().diggComment(comment.getCommentId(), this.itemId, this.authorId, new ApiCallback<LikeCommentResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<LikeCommentResponse> result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1296, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1296, new Class[]{ApiResponse.class}, Void.TYPE);
                    } else if (onSuccess != null) {
                        onSuccess.run();
                    }
                }

                @Override
                public void onFailure(ApiResponse<LikeCommentResponse> error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 1297, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 1297, new Class[]{ApiResponse.class}, Void.TYPE);
                    } else if (onFailure != null) {
                        onFailure.run();
                    }
                }
            });
        }
    }

    @Override
    public void onDeleteReplyClick(Context context, CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{context, comment}, this, changeQuickRedirect, false, 1278, new Class[]{Context.class, CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, comment}, this, changeQuickRedirect, false, 1278, new Class[]{Context.class, CommentItem.class}, Void.TYPE);
            return;
        }
        DialogHelper.createDialog(context, R.string.hmar_dialog_delete_comment, 0, R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 1298, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 1298, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                } else {
                    CommentDetailViewModel.this.deleteReply(comment);
                }
            }
        }, R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 1299, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 1299, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                } else {
                    dialogInterface.dismiss();
                }
            }
        }, false).show();
    }

    @Override
    public void likeReply(CommentItem reply, Runnable onSuccess, Runnable onFailure) {
        if (PatchProxy.isSupport(new Object[]{reply, onSuccess, onFailure}, this, changeQuickRedirect, false, 1279, new Class[]{CommentItem.class, Runnable.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reply, onSuccess, onFailure}, this, changeQuickRedirect, false, 1279, new Class[]{CommentItem.class, Runnable.class, Runnable.class}, Void.TYPE);
        } else {
            CommentApi.getInstance().diggReply(this.groupId, reply.getReplyId(), new ApiCallback<LikeReplyResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<LikeReplyResponse> result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1300, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1300, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    reply.setDigg(true);
                    // The count comes from the response rather than a local +1, so it stays in
                    // line with the server's total.
                    reply.setDiggCount(result.getData().getDiggCount());
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                }

                @Override
                public void onFailure(ApiResponse<LikeReplyResponse> error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 1301, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 1301, new Class[]{ApiResponse.class}, Void.TYPE);
                    } else if (onFailure != null) {
                        onFailure.run();
                    }
                }
            });
        }
    }

    /**
     * Deletes one reply on the server, then removes it from the model; on failure the model is
     * unchanged and the server's status message is shown.
     */
    private void deleteReply(CommentItem reply) {
        if (PatchProxy.isSupport(new Object[]{reply}, this, changeQuickRedirect, false, 1280, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reply}, this, changeQuickRedirect, false, 1280, new Class[]{CommentItem.class}, Void.TYPE);
        } else {
            CommentApi.getInstance().deleteReply(this.groupId, reply.getReplyId(), new ApiCallback<DeleteReplyResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<DeleteReplyResponse> result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1287, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1287, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    // Removing from the model before posting means observers reading the model,
                    // and the count posted below, already exclude the deleted reply.
                    CommentDetailViewModel.this.commentList.removeReply(reply);
                    CommentDetailViewModel.this.getDeleteResultData().postValue(true);
                    CommentDetailViewModel.this.getToastResData().postValue(Integer.valueOf(R.string.toast_del_success));
                    CommentDetailViewModel.this.getCommentCountData().postValue(Integer.valueOf(CommentDetailViewModel.this.commentList.getReplyCount()));
                }

                @Override
                public void onFailure(ApiResponse<DeleteReplyResponse> error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 1288, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 1288, new Class[]{ApiResponse.class}, Void.TYPE);
                    } else {
                        // Shows the server's own message text instead of a fixed resource string.
                        CommentDetailViewModel.this.getToastTextData().postValue(error.getStatus().getMessage());
                    }
                }
            });
        }
    }

    /**
     * Deletes the whole comment by its comment id; on success it posts only the delete event and a
     * toast, leaving the model and reply count unchanged.
     */
    private void deleteComment(CommentInfo comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 1281, new Class[]{CommentInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 1281, new Class[]{CommentInfo.class}, Void.TYPE);
        } else {
            CommentApi.getInstance().deleteComment(comment.getCommentId(), new ApiCallback<DeleteCommentResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<DeleteCommentResponse> result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1289, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1289, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    CommentDetailViewModel.this.getDeleteSuccessData().postValue(null);
                    CommentDetailViewModel.this.getToastResData().postValue(Integer.valueOf(R.string.toast_del_success));
                }

                @Override
                public void onFailure(ApiResponse<DeleteCommentResponse> error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 1290, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 1290, new Class[]{ApiResponse.class}, Void.TYPE);
                    } else {
                        CommentDetailViewModel.this.getToastTextData().postValue(error.getStatus().getMessage());
                    }
                }
            });
        }
    }

    /**
     * Posts a new top-level reply: reply id 0, reply user id "0" and a null user name mark it as
     * replying to nothing.
     */
    public void sendComment(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1282, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1282, new Class[]{Context.class}, Void.TYPE);
        } else {
            publishComment(context, this.groupId, 0L, "0", null, this.sendListener);
        }
    }

    /**
     * Logs the write event with enterFrom and itemId, then hands everything to CommentSender; the
     * listener gets the result, and this class adds nothing else.
     */
    public void publishComment(Context context, long targetGroupId, long replyId, String replyUserId, String replyUserName, CommentSender.CommentSendListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(targetGroupId), new Long(replyId), replyUserId, replyUserName, listener}, this, changeQuickRedirect, false, 1283, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class, CommentSender.CommentSendListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(targetGroupId), new Long(replyId), replyUserId, replyUserName, listener}, this, changeQuickRedirect, false, 1283, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class, CommentSender.CommentSendListener.class}, Void.TYPE);
            return;
        }
        CommentLogger.logWriteComment(this.enterFrom, String.valueOf(this.itemId));
        this.repository.send(context, targetGroupId, replyId, replyUserId, replyUserName, this.enterFrom, this.itemId, this.authorId, this.categoryName, listener);
    }

    /**
     * Reads hasMore straight from the model, so it reflects the last appended page and is false
     * before any page loads if the model starts that way.
     */
    public boolean hasMoreComments() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1284, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1284, new Class[0], Boolean.TYPE)).booleanValue() : this.commentList.hasMore();
    }

    /**
     * Shared by sendComment and onReplyClick, so every reply sent from this screen goes into this
     * model the same way.
     */
    private CommentSender.CommentSendListener sendListener = new CommentSender.CommentSendListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSendSuccess(CommentItem comment) {
            if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 1286, new Class[]{CommentItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 1286, new Class[]{CommentItem.class}, Void.TYPE);
                return;
            }
            // The new reply goes in at index 0 and the list is told to scroll to 0, so it is
            // visible at once.
            CommentDetailViewModel.this.commentList.addReply(0, comment);
            CommentDetailViewModel.this.getScrollPositionData().postValue(0);
            CommentDetailViewModel.this.getToastResData().postValue(Integer.valueOf(R.string.hmar_toast_send_success));
            // The count is read after the insert, so it includes the new reply.
            CommentDetailViewModel.this.getCommentCountData().postValue(Integer.valueOf(CommentDetailViewModel.this.commentList.getReplyCount()));
        }
    };

    @Override
    public void onSendClick(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1285, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1285, new Class[]{Context.class}, Void.TYPE);
        } else {
            sendComment(context);
        }
    }
}
