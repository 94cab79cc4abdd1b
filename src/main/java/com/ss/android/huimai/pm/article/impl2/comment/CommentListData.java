/*
 * Holds the comment list behind the comment screen: setData receives each CommentListModel page,
 * appendComments converts its Comment objects into CommentItem entries appended to comments, and
 * refreshItems rebuilds the Items list the adapter renders. The server total (commentCount), the
 * loaded list and the has-more flag are kept apart, so insertComment and removeComment adjust both
 * list and count. Each method that changes the list ends in refreshItems to keep items in step.
 */
package com.ss.android.huimai.pm.article.impl2.comment;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.model.EmptyState;
import com.ss.android.huimai.pm.article.impl2.ShoppingGuideHelper;
import com.ss.android.huimai.pm.article.impl2.data.CommentListModel;
import com.ss.android.huimai.pm.article.impl2.model.Comment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public class CommentListData {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect quickRedirect;
    protected List<CommentItem> comments;
    protected int commentCount;
    /**
     * Display list returned by getItems; the shown code only clears and refills this instance and
     * never reassigns it, so a holder of the reference sees every refresh.
     */
    protected Items items = new Items();
    /**
     * True until a page arrives; afterwards it holds the has-more flag of the most recently
     * appended page.
     */
    private boolean more = true;

    public Items getItems() {
        return this.items;
    }

    public void refreshItems() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1709, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1709, new Class[0], Void.TYPE);
            return;
        }
        this.items.clear();
        // Items holds either every comment or a single EmptyState placeholder, never both: no
        // comments gives one EmptyState, 3 comments gives 3 entries.
        if (this.comments == null || this.comments.size() <= 0) {
            this.items.add(new EmptyState());
        } else {
            this.items.addAll(this.comments);
        }
    }

    public void setData(CommentListModel commentListModel) {
        if (PatchProxy.isSupport(new Object[]{commentListModel}, this, quickRedirect, false, 1710, new Class[]{CommentListModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentListModel}, this, quickRedirect, false, 1710, new Class[]{CommentListModel.class}, Void.TYPE);
        } else if (commentListModel != null) {
            // The total comes from the model and can exceed what is loaded, e.g. total 50 with 20
            // entries after two pages of 10.
            this.commentCount = commentListModel.getTotalNumber();
            appendComments(commentListModel);
        }
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    private void appendComments(@NonNull CommentListModel commentListModel) {
        if (PatchProxy.isSupport(new Object[]{commentListModel}, this, quickRedirect, false, 1711, new Class[]{CommentListModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentListModel}, this, quickRedirect, false, 1711, new Class[]{CommentListModel.class}, Void.TYPE);
            return;
        }
        // Pages accumulate: each call appends to comments rather than replacing it, and a page
        // with a null list still updates the has-more flag and refreshes items.
        List<Comment> pageComments = commentListModel.getComments();
        if (this.comments == null) {
            this.comments = new ArrayList();
        }
        if (pageComments != null) {
            for (Comment comment : pageComments) {
                // Each Comment is converted together with the page's user id.
                this.comments.add(ShoppingGuideHelper.toCommentItem(comment, commentListModel.getUserId()));
            }
        }
        this.more = commentListModel.getHasMore();
        refreshItems();
    }

    public boolean hasMore() {
        return this.more;
    }

    /**
     * Counts loaded entries, unlike getCommentCount which returns the model total; 0 before any
     * page.
     */
    public int getCommentSize() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1712, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1712, new Class[0], Integer.TYPE)).intValue();
        }
        if (this.comments != null) {
            return this.comments.size();
        }
        return 0;
    }

    public void insertComment(int index, CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index), commentItem}, this, quickRedirect, false, 1713, new Class[]{Integer.TYPE, CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index), commentItem}, this, quickRedirect, false, 1713, new Class[]{Integer.TYPE, CommentItem.class}, Void.TYPE);
            return;
        }
        // Without a loaded list the item is not stored; index must lie in 0..size or List.add
        // throws IndexOutOfBoundsException.
        if (this.comments != null) {
            this.comments.add(index, commentItem);
        }
        refreshItems();
        this.commentCount++;
    }

    public List<CommentItem> getComments() {
        return this.comments;
    }

    public void removeComment(long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId)}, this, quickRedirect, false, 1715, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentId)}, this, quickRedirect, false, 1715, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (this.comments != null) {
            // Linear scan by id: only the first match is removed, and an unknown id leaves both
            // list and count unchanged.
            int i = 0;
            while (true) {
                if (i >= this.comments.size()) {
                    break;
                } else if (commentId == this.comments.get(i).id) {
                    this.comments.remove(i);
                    refreshItems();
                    this.commentCount--;
                    break;
                } else {
                    i++;
                }
            }
        }
    }
}
