/*
 * Sends a reply under an existing comment and turns the server's reply into a list item for the
 * caller. publish reports an event and, through the share service, either waits for login or goes
 * straight to checkAndSend, which blocks empty text and then calls sendReply with the stored
 * target ids. sendReply posts through ArticleApi.replyComment. On success it notifies the view and
 * hides loading, and if a listener is set it converts the returned comment with
 * CommentUtils.toCommentModel and hands it on. On failure only onSubmitFailed runs, with the
 * server error message.
 */
package com.ss.android.huimai.pm.article.impl.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pi.article.resource.ArticleShareService;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.api.ArticleApi;
import com.ss.android.huimai.pm.article.impl.api.response.CommentResponse;
import com.ss.android.huimai.pm.article.impl.event.EventReporter;
import com.ss.android.huimai.pm.article.impl.model.ArticleListItem;
import com.ss.android.huimai.pm.article.impl.dialog.ReplyDialog;
import com.ss.android.huimai.pm.article.impl.util.CommentUtils;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.evsaria.android.base.model.callback.Callback;

/**
 * Publishes a reply to a comment with the same flow as CommentPublisher, and setView must be
 * called before publish. groupId, itemId and categoryName are used here only for the reported
 * event.
 */
public class ReplyPublisher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * commentId, replyCommentId and replyToUserId are the stored target that checkAndSend passes
     * to sendReply; setArguments is their only setter.
     */
    private long commentId;
    private long replyCommentId;
    private String replyToUserId;
    /**
     * enterFrom goes only to the reported event, in the position where CommentPublisher passes
     * sourceId.
     */
    private String enterFrom;
    private long groupId;
    private long itemId;
    private String categoryName;

    /**
     * Optional; when null, a successful reply updates only the view.
     */
    private ReplyDialog.OnSubmitListener listener;

    private CommentPublishView view;

    public void setView(CommentPublishView view) {
        this.view = view;
    }

    public void setArguments(long commentId, long replyCommentId, String replyToUserId, String enterFrom, long groupId, long itemId, String categoryName) {
        this.commentId = commentId;
        this.replyCommentId = replyCommentId;
        this.replyToUserId = replyToUserId;
        this.enterFrom = enterFrom;
        this.groupId = groupId;
        this.itemId = itemId;
        this.categoryName = categoryName;
    }

    public void publish(Context context, final String content) {
        if (PatchProxy.isSupport(new Object[]{context, content}, this, changeQuickRedirect, false, 1496, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, content}, this, changeQuickRedirect, false, 1496, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }

        // Reported before the service and empty checks, so a publish that sends nothing still
        // records the event.
        EventReporter.reportPostComment(enterFrom, String.valueOf(groupId), String.valueOf(itemId), categoryName);
        ArticleShareService service = ArticleNavigatorImpl.getInstance().getService();
        // A missing service ends publish silently, with no toast and no view callback.
        if (service == null) {
            return;
        }

        // the service runs the callback once its precondition is met
        if (!service.isUserLoggedIn()) {
            service.login(context, new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1499, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1499, new Class[0], Void.TYPE);
                        return;
                    }
                    // Runs after login with the content captured from publish.
                    checkAndSend(content);
                }
            });
        } else {
            checkAndSend(content);
        }
    }

    private void checkAndSend(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 1497, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 1497, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            // Null or zero-length content shows the empty-content toast; text of only spaces
            // passes TextUtils.isEmpty and is sent.
            view.showToast(R.string.hmar_toast_publish_content_empty);
            return;
        }

        // The stored fields are passed explicitly because sendReply takes its target as arguments
        // rather than reading the fields.
        sendReply(commentId, replyCommentId, replyToUserId, content);
    }

    public void setListener(ReplyDialog.OnSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Public and argument-driven: callers can reply to any target without setArguments, and a
     * direct call skips both login and the empty check. The parameters shadow the fields of the
     * same names, so inside this method the arguments, not the fields, reach the request.
     */
    public void sendReply(long commentId, long replyCommentId, String replyToUserId, String content) {
        // A redirect found by PatchProxy takes over the call, and the request below is not made.
        if (PatchProxy.isSupport(new Object[]{new Long(commentId), new Long(replyCommentId), replyToUserId, content}, this, changeQuickRedirect, false, 1498, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentId), new Long(replyCommentId), replyToUserId, content}, this, changeQuickRedirect, false, 1498, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        // replyComment takes content second, between commentId and replyCommentId. Keep that order
        // when changing the arguments.
        ArticleApi.replyComment(commentId, content, replyCommentId, replyToUserId, new BaseRequestCallback<CommentResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<CommentResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1500, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1500, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // The view hears of success and hides loading before the listener check, so it
                // updates whether or not a listener is set.
                view.onSubmitSuccess();
                view.hideLoading();

                if (listener != null) {
                    // toCommentModel returns null for a null comment, and the listener then
                    // receives null.
                    ArticleListItem articleListItem = CommentUtils.toCommentModel(response.getData().getComment());
                    listener.onSubmit(articleListItem);
                }
            }

            @Override
            public void onFailure(ApiResponse<CommentResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1501, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1501, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // The listener is not told of failures; the view gets the error message text.
                view.onSubmitFailed(response.getError().getMessage());
            }
        });
    }
}
