/*
 * Holds an article's social header, the comment pages received so far and the server's comment
 * total, and flattens them into one Items list for display. Every call that changes data ends in
 * rebuildItems, which clears and refills the same Items instance, so holders of getItems see the
 * new contents. setSources must run first because rebuildItems reads the header. setComments then
 * appends each page and updates the total and hasMore, while insertComment and removeComment
 * change the list and the total in place.
 */
package com.ss.android.huimai.pm.article.impl.article;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.api.CommentList;
import com.ss.android.huimai.pm.article.impl.model.ArticleSocial;
import com.ss.android.huimai.pm.article.impl.model.Comment;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.model.EmptyState;
import com.ss.android.huimai.pm.article.impl.model.PositionHolder;
import com.ss.android.huimai.pm.article.impl.model.SelectableItem;
import com.ss.android.huimai.pm.article.impl.model.User;
import com.ss.android.huimai.pm.article.impl.util.CommentUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public class CommentItems {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected User provider;

    protected ArticleSocial header;

    protected List<CommentItem> comments;

    protected int totalCount;

    /**
     * This one instance lasts for the object's lifetime; rebuildItems refills it instead of
     * replacing it.
     */
    protected Items items = new Items();

    /**
     * Starts true, so more comments are assumed to exist before the first page arrives.
     */
    private boolean hasMore = true;

    public Items getItems() {
        return items;
    }

    /**
     * The list comes out in this order: the like item first, then either a PositionHolder carrying
     * totalCount followed by every comment, or a single EmptyState when there are no comments.
     * header must already be set, because its like count is read on every rebuild.
     */
    public void rebuildItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1221, new Class[0], Void.TYPE);
            return;
        }
        items.clear();
        items.add(new SelectableItem(header.getLikeCount(), header.isLiked()));
        if (comments != null && comments.size() > 0) {
            items.add(new PositionHolder(totalCount));
            for (CommentItem comment : comments) {

                // Every rebuild sets each comment's ownerId to the provider's id. With no
                // provider, the existing owner ids are kept.
                if (provider!= null) {
                    comment.ownerId = provider.getUserId();
                }
                items.add(comment);
            }
        } else {
            // 空状态页面
            items.add(new EmptyState());
        }
    }

    /**
     * Setting a new provider here also reassigns the owner id of the comments already held, during
     * the rebuild.
     */
    public void setSources(User provider, ArticleSocial social) {
        if (PatchProxy.isSupport(new Object[]{provider, social}, this, changeQuickRedirect, false, 1222, new Class[]{User.class, ArticleSocial.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider, social}, this, changeQuickRedirect, false, 1222, new Class[]{User.class, ArticleSocial.class}, Void.TYPE);
            return;
        }
        this.provider = provider;
        this.header = social;
        rebuildItems();
    }

    public void setComments(CommentList list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 1223, new Class[]{CommentList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 1223, new Class[]{CommentList.class}, Void.TYPE);
            return;
        }
        // A null list leaves the total, the comments and hasMore unchanged, and no rebuild
        // happens.
        if (list == null) {
            return;
        }
        // totalCount comes from the server total and moves with inserts and removals; it can
        // differ from getCommentCount.
        totalCount = list.getTotalNumber();
        appendComments(list);
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Each call appends converted comments after the existing ones, so successive pages build up.
     * A page whose comment list is null still updates hasMore and rebuilds.
     */
    private void appendComments(@NonNull CommentList result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1224, new Class[]{CommentList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1224, new Class[]{CommentList.class}, Void.TYPE);
            return;
        }
        List<Comment> commentList = result.getComments();
        if (comments == null) {
            comments = new ArrayList<>();
        }

        if (commentList != null) {
            for (Comment c :commentList) {
                CommentItem commentItem = CommentUtils.toArticleDetail(c);
                comments.add(commentItem);
            }
        }
        hasMore = result.getHasMore();
        rebuildItems();
    }

    /**
     * 评论列表还有更多
     */
    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Counts the comments actually held, which after paging can be below totalCount.
     */
    public int getCommentCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1225, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1225, new Class[0], Integer.TYPE);
        }
        if (comments != null) {
            return comments.size();
        }
        return 0;
    }

    /**
     * Inserts only once the list exists, that is, after setComments has run. Before that nothing
     * is added and totalCount stays the same, but items are still rebuilt. position must be from 0
     * to the current size, or ArrayList.add throws. Example: a totalCount of 10 becomes 11, and
     * the PositionHolder then carries 11.
     */
    public void insertComment(int position, CommentItem item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1226, new Class[]{Integer.TYPE, CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), item}, this, changeQuickRedirect, false, 1226, new Class[]{Integer.TYPE, CommentItem.class}, Void.TYPE);
            return;
        }
        if (comments != null) {
            comments.add(position, item);
            totalCount++;
        }
        rebuildItems();
    }

    public List<CommentItem> getComments() {
        return comments;
    }

    /**
     * Removes only the first comment with a matching id. If no id matches, nothing changes and no
     * rebuild happens.
     */
    public void removeComment(long comment_id) {
        if (PatchProxy.isSupport(new Object[]{new Long(comment_id)}, this, changeQuickRedirect, false, 1228, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(comment_id)}, this, changeQuickRedirect, false, 1228, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                if (comment_id == comments.get(i).id) {
                    comments.remove(i);
                    totalCount--;
                    rebuildItems();
                    return;
                }
            }
        }
    }

}
