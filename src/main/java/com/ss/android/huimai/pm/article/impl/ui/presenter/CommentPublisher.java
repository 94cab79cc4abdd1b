/*
 * Publishes a top-level comment on an article item and reports the outcome to a CommentPublishView
 * and an optional submit listener. publish records an analytics event and looks up the share
 * service. When the user is not logged in, it waits for the login callback before going on;
 * otherwise it goes on at once. Both paths meet in checkAndSend, which rejects empty text with a
 * toast and then hands off to sendComment for the network request. setView and setArguments must
 * run before publish, because the checks and the request read the view, groupId and itemId they
 * store.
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
import com.ss.android.huimai.pm.article.impl.api.response.TagGroupResponse;
import com.ss.android.huimai.pm.article.impl.event.EventReporter;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.dialog.CommentDialog;
import com.ss.android.huimai.pm.article.impl.util.CommentUtils;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.evsaria.android.base.model.callback.Callback;

public class CommentPublisher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * sourceId and sourceType feed only the reported event; they are not sent with the comment.
     */
    private String sourceId;
    private String sourceType;
    /**
     * groupId and itemId identify the target both in the event and in the postComment request.
     */
    private long groupId;
    private long itemId;
    /**
     * May stay null; then a successful post only updates the view.
     */
    private CommentDialog.OnSubmitListener listener;
    private CommentPublishView view;

    public void setView(CommentPublishView view) {
        this.view = view;
    }

    public void setArguments(String sourceId, String sourceType, long groupId, long itemId) {
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.groupId = groupId;
        this.itemId = itemId;
    }

    public void publish(Context context, final String content) {
        // When PatchProxy reports a redirect for this method, the call is dispatched through it
        // and the body below does not run; the same guard opens the other methods and callbacks
        // here that carry one.
        if (PatchProxy.isSupport(new Object[]{context, content}, this, changeQuickRedirect, false, 1490, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, content}, this, changeQuickRedirect, false, 1490, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // The event is reported before the service, login and empty checks, so it is logged even
        // when no comment is sent.
        EventReporter.reportPostComment(sourceId, String.valueOf(groupId), String.valueOf(itemId), sourceType);
        ArticleShareService service = ArticleNavigatorImpl.getInstance().getService();
        // Without a share service nothing more happens: no toast, no request and no view callback.
        if (service == null) {
            return;
        }

        // the service runs the callback once its precondition is met
        if (!service.isUserLoggedIn()) {
            service.login(context, new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1493, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1493, new Class[0], Void.TYPE);
                        return;
                    }
                    // content is final so this deferred callback can read it; it sends the text
                    // given to publish.
                    checkAndSend(content);
                }
            });
        } else {
            checkAndSend(content);
        }
    }

    private void checkAndSend(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 1491, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 1491, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // TextUtils.isEmpty is true only for null or length zero, so text of only spaces such as "
        // " passes and is posted.
        if (TextUtils.isEmpty(content)) {
            view.showToast(R.string.hmar_toast_publish_content_empty);
            return;
        }

        sendComment(content);
    }

    public void setListener(CommentDialog.OnSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Public and callable directly, which skips both the login step and the empty check in
     * checkAndSend.
     */
    public void sendComment(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 1492, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 1492, new Class[]{String.class}, Void.TYPE);
            return;
        }
        ArticleApi.postComment(groupId, itemId, content, new BaseRequestCallback<TagGroupResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<TagGroupResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1494, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1494, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // Success is reported and loading hidden before the listener check, so the view
                // updates even when no listener is set.
                view.onSubmitSuccess();
                view.hideLoading();

                if (listener != null) {
                    // toArticleDetail returns null when the comment detail is null, and that null
                    // is then passed on to the listener.
                    CommentItem commentItem = CommentUtils.toArticleDetail(response.getData().getCommentDetail());
                    listener.onSubmit(commentItem);
                }
            }

            @Override
            public void onFailure(ApiResponse<TagGroupResponse> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1495, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1495, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // The listener is not called on failure; the view receives the error's message
                // text through onSubmitFailed.
                view.onSubmitFailed(response.getError().getMessage());
            }
        });
    }
}
