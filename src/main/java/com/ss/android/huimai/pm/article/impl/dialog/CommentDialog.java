/*
 * Specialises the input dialog for posting a new comment. setupDialog sets the hint and hands the
 * target identifiers to a CommentPublisher, setListener forwards the result listener to it, and
 * submit asks it to publish the typed text. The constructor wires the presenter to this dialog as
 * its view. The presenter's callbacks therefore reach the toast, keyboard and dismiss handling
 * inherited from BaseCommentDialog.
 */
package com.ss.android.huimai.pm.article.impl.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.ui.presenter.CommentPublisher;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;

public class CommentDialog extends BaseCommentDialog {

    /**
     * Patch hook for this class's own methods; they check this field rather than the inherited
     * changeRedirect.
     */
    public static ChangeQuickRedirect changeRedirect2;

    /**
     * The field initializer runs after the superclass constructor, so the presenter exists before
     * setView is called in this constructor.
     */
    private CommentPublisher presenter
            = new CommentPublisher();

    public CommentDialog(@NonNull Context context) {
        super(context);
        presenter.setView(this);
        observeLayout();
    }

    private void observeLayout() {
    }

    /**
     * Sets the hint from a string resource, then passes biz, sourceId, sourceThreadId and replyId
     * unchanged to the presenter. CommentDialogHelper calls this before show.
     */
    public void setupDialog(String biz, String sourceId, long sourceThreadId, long replyId, @StringRes int hintId) {
        if (PatchProxy.isSupport(new Object[]{biz, sourceId, new Long(sourceThreadId), new Long(replyId), new Integer(hintId)}, this, changeRedirect2, false, 1478, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{biz, sourceId, new Long(sourceThreadId), new Long(replyId), new Integer(hintId)}, this, changeRedirect2, false, 1478, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        editComment.setHint(hintId);
        presenter.setArguments(biz, sourceId, sourceThreadId, replyId);
    }

    public void setListener(OnSubmitListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect2, false, 1479, new Class[]{OnSubmitListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect2, false, 1479, new Class[]{OnSubmitListener.class}, Void.TYPE);
            return;
        }
        presenter.setListener(listener);
    }

    @Override
    public void submit(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeRedirect2, false, 1480, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeRedirect2, false, 1480, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Uses the dialog's own context for publishing, not the context field kept by the base
        // class.
        presenter.publish(getContext(), content);
    }

    /**
     * Callback type handed to the presenter; it receives a CommentItem, which CommentDialogHelper
     * relays to its comment listener.
     */
    public interface OnSubmitListener {
        void onSubmit(CommentItem commentItem);
    }
}
