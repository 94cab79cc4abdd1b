/*
 * Specialises the input dialog for replying to an existing comment. setupDialog sets a hint and
 * hands the reply target to a ReplyPublisher, setListener forwards the result listener, and submit
 * asks the presenter to publish the typed text. As in CommentDialog, the presenter receives this
 * dialog as its view in the constructor. Its outcome therefore drives the inherited toast,
 * keyboard and dismiss behavior.
 */
package com.ss.android.huimai.pm.article.impl.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.ui.presenter.ReplyPublisher;
import com.ss.android.huimai.pm.article.impl.model.ArticleListItem;

public class ReplyDialog extends BaseCommentDialog {

    /**
     * Patch hook for this class's own methods, kept apart from the inherited changeRedirect.
     */
    public static ChangeQuickRedirect changeRedirect3;

    private ReplyPublisher presenter = new ReplyPublisher();

    public ReplyDialog(@NonNull Context context) {
        super(context);
        presenter.setView(this);
        observeLayout();
    }

    private void observeLayout() {

    }

    /**
     * Sets the resource hint first. When replyToName is non-empty, the hint is replaced by a fixed
     * prefix, the name and a colon; for a null or empty name the resource hint stays. replyToName
     * and hintId are not passed to the presenter, which receives only the ids, replyToUserId,
     * enterFrom and categoryName.
     */
    public void setupDialog( long commentId, long replyCommentId, String replyToUserId, String replyToName, String enterFrom, long groupId, long itemId, @StringRes int hintId, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId), new Long(replyCommentId), replyToUserId, replyToName, enterFrom, new Long(groupId), new Long(itemId), new Integer(hintId), categoryName}, this, changeRedirect3, false, 1487, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, String.class, Long.TYPE, Long.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentId), new Long(replyCommentId), replyToUserId, replyToName, enterFrom, new Long(groupId), new Long(itemId), new Integer(hintId), categoryName}, this, changeRedirect3, false, 1487, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, String.class, Long.TYPE, Long.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        editComment.setHint(hintId);
        presenter.setArguments(commentId, replyCommentId, replyToUserId, enterFrom, groupId, itemId, categoryName);
        if (!TextUtils.isEmpty(replyToName)) {
            setHint("\u56de\u590d " + replyToName + ":");
        }

    }

    public void setListener(ReplyDialog.OnSubmitListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect3, false, 1488, new Class[]{ReplyDialog.OnSubmitListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect3, false, 1488, new Class[]{ReplyDialog.OnSubmitListener.class}, Void.TYPE);
            return;
        }
        presenter.setListener(listener);
    }

    @Override
    public void submit(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeRedirect3, false, 1489, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeRedirect3, false, 1489, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Uses the dialog's own context for publishing, as CommentDialog does.
        presenter.publish(getContext(), content);
    }

    /**
     * Callback type handed to the presenter; it receives an ArticleListItem, which
     * CommentDialogHelper relays to its reply listener.
     */
    public interface OnSubmitListener {
        void onSubmit(ArticleListItem replyItem);
    }
}
