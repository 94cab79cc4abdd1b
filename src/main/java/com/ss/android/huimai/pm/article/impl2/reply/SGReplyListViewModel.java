/*
 * A reply-list view model that keeps the base behaviour but always uses this module's comment hint
 * string for the reply box.
 */
package com.ss.android.huimai.pm.article.impl2.reply;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.dialog.CommentDialogHelper;
import com.ss.android.huimai.pm.article.impl.reply.ReplyListViewModel;

public class SGReplyListViewModel extends ReplyListViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adds nothing beyond the PatchProxy gate, and then the base refresh runs.
     */
    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2008, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2008, new Class[0], Void.TYPE);
            return;
        }
        super.refresh();
    }

    @Override
    public void replyWithHint(Context context, long commentId, long replyCommentId, String replyToUserId, String replyToName, int hintRes, CommentDialogHelper.OnReplySubmitListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(commentId), new Long(replyCommentId), replyToUserId, replyToName, new Integer(hintRes), listener}, this, changeQuickRedirect, false, 2009, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class, Integer.TYPE, CommentDialogHelper.OnReplySubmitListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(commentId), new Long(replyCommentId), replyToUserId, replyToName, new Integer(hintRes), listener}, this, changeQuickRedirect, false, 2009, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class, Integer.TYPE, CommentDialogHelper.OnReplySubmitListener.class}, Void.TYPE);
            return;
        }
        // The hintRes argument is ignored. The hint is always hmar_sg_comment_hint_text, the same
        // string the fragment puts on its comment button.
        super.replyWithHint(context, commentId, replyCommentId, replyToUserId, replyToName, R.string.hmar_sg_comment_hint_text, listener);
    }
}
