/*
 * Opens the comment or reply dialog on demand and relays its submit result to a caller-supplied
 * listener. Each show call stores the caller's listener only in a WeakReference, then builds and
 * configures a fresh dialog. It attaches an anonymous adapter listener that looks the caller up
 * again at callback time, and then shows the dialog. Because only weak references are kept, the
 * helper does not keep a caller alive, and if the caller has been collected the result is dropped.
 * A later show call of the same kind replaces the stored reference, so an earlier dialog's result
 * then goes to the newer listener.
 */
package com.ss.android.huimai.pm.article.impl.dialog;

import android.content.Context;
import android.support.annotation.StringRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.model.ArticleListItem;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;

import java.lang.ref.WeakReference;

public class CommentDialogHelper {

    /**
     * Patch hook shared by the methods of this helper; the anonymous adapters declare their own.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Hold the latest listener of each kind weakly. Each is null until the matching show method
     * has run once.
     */
    private WeakReference<OnCommentSubmitListener> commentListenerRef;
    private WeakReference<OnReplySubmitListener> replyListenerRef;

    public void showCommentDialog(Context context, String biz, String sourceId, long sourceThreadId, long replyId, @StringRes int hintId, OnCommentSubmitListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, biz, sourceId, new Long(sourceThreadId), new Long(replyId), new Integer(hintId), listener}, this, changeRedirect, false, 1481, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, Integer.TYPE, OnCommentSubmitListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, biz, sourceId, new Long(sourceThreadId), new Long(replyId), new Integer(hintId), listener}, this, changeRedirect, false, 1481, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, Integer.TYPE, OnCommentSubmitListener.class}, Void.TYPE);
            return;
        }
        // The reference is replaced before the dialog is built, so the adapter below resolves this
        // listener when a submit arrives.
        commentListenerRef = new WeakReference<>(listener);
        CommentDialog dialog = new CommentDialog(context);
        dialog.setupDialog(biz, sourceId, sourceThreadId, replyId, hintId);
        // The adapter holds no direct reference to the caller's listener. It resolves the listener
        // through getCommentListener on each submit and does nothing if it has been cleared.
        dialog.setListener(new CommentDialog.OnSubmitListener() {

            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onSubmit(CommentItem commentItem) {
                if (PatchProxy.isSupport(new Object[]{commentItem}, this, changeRedirect, false, 1485, new Class[]{CommentItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{commentItem}, this, changeRedirect, false, 1485, new Class[]{CommentItem.class}, Void.TYPE);
                    return;
                }
                OnCommentSubmitListener listener = getCommentListener();
                if (listener != null) {
                    listener.onCommentSubmit(commentItem);
                }
            }
        });
        dialog.show();
    }

    /**
     * Follows the same flow as showCommentDialog but for replies. The nine dialog arguments pass
     * to ReplyDialog.setupDialog in the same order, and the result arrives as an ArticleListItem.
     */
    public void showReplyDialog(Context context, long commentId, long replyCommentId, String replyToUserId, String replyToName, String enterFrom, long groupId, long itemId, @StringRes int hintId, String categoryName, OnReplySubmitListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(commentId), new Long(replyCommentId), replyToUserId, replyToName, enterFrom, new Long(groupId), new Long(itemId), new Integer(hintId), categoryName, listener}, this, changeRedirect, false, 1482, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class, String.class, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, OnReplySubmitListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(commentId), new Long(replyCommentId), replyToUserId, replyToName, enterFrom, new Long(groupId), new Long(itemId), new Integer(hintId), categoryName, listener}, this, changeRedirect, false, 1482, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class, String.class, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, OnReplySubmitListener.class}, Void.TYPE);
            return;
        }
        replyListenerRef = new WeakReference<>(listener);
        ReplyDialog dialog = new ReplyDialog(context);
        dialog.setupDialog(commentId, replyCommentId, replyToUserId, replyToName, enterFrom, groupId, itemId, hintId, categoryName);
        dialog.setListener(new ReplyDialog.OnSubmitListener() {

            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onSubmit(ArticleListItem ReplyCommentItem) {
                if (PatchProxy.isSupport(new Object[]{ReplyCommentItem}, this, changeRedirect, false, 1486, new Class[]{ArticleListItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ReplyCommentItem}, this, changeRedirect, false, 1486, new Class[]{ArticleListItem.class}, Void.TYPE);
                    return;
                }
                // Looks the listener up at callback time, so a reply submitted after the caller
                // was collected is silently dropped.
                OnReplySubmitListener listener = getReplyListener();
                if (listener != null) {
                    listener.onReplySubmit(ReplyCommentItem);
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns null when no comment dialog has been shown yet or when the referenced listener has
     * been garbage-collected.
     */
    public OnCommentSubmitListener getCommentListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1483, new Class[0], OnCommentSubmitListener.class)) {
            return (OnCommentSubmitListener) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1483, new Class[0], OnCommentSubmitListener.class);
        }
        if (commentListenerRef != null) {
            return commentListenerRef.get();
        }
        return null;
    }

    /**
     * Returns null when no reply dialog has been shown yet or when the referenced listener has
     * been garbage-collected.
     */
    public OnReplySubmitListener getReplyListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1484, new Class[0], OnReplySubmitListener.class)) {
            return (OnReplySubmitListener) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1484, new Class[0], OnReplySubmitListener.class);
        }
        if (replyListenerRef != null) {
            return replyListenerRef.get();
        }
        return null;
    }

    /**
     * Implemented by callers of showReplyDialog to receive the published reply.
     */
    public interface OnReplySubmitListener {
        void onReplySubmit(ArticleListItem replyItem);
    }

    /**
     * Implemented by callers of showCommentDialog to receive the published comment.
     */
    public interface OnCommentSubmitListener {
        void onCommentSubmit(CommentItem commentItem);
    }
}
