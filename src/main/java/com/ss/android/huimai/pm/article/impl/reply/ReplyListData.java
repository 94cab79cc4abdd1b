/*
 * Holds the comment thread behind the reply list: an optional header post, the comments gathered
 * across pages, and the paging state. Every change to the comments runs rebuildItems, which
 * flattens them into the Items list the adapter displays. That list is either the header, a
 * separator and the comments, or the header and an empty-state entry. setHeader must be called
 * before these changes, or the list is never built.
 */
package com.ss.android.huimai.pm.article.impl.reply;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.model.ArticleListItem;
import com.ss.android.huimai.pm.article.impl.model.EmptyResult;
import com.ss.android.huimai.pm.article.impl.model.PlaceholderModel;
import com.ss.android.huimai.pm.article.impl.model.Post;
import com.ss.android.huimai.pm.article.impl.model.ReplyComment;
import com.ss.android.huimai.pm.article.impl.api.response.PagedCommentList;
import com.ss.android.huimai.pm.article.impl.util.CommentUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public class ReplyListData {
    public static ChangeQuickRedirect changeRedirect;

    private Post header;
    private List<ArticleListItem> commentList = new ArrayList<>();
    /**
     * Stays true until a loaded page reports otherwise.
     */
    private boolean hasMore = true;
    /**
     * -1 marks that no page has supplied a total yet; insertComment and removeComment adjust the
     * value by one.
     */
    private int totalCount = -1;
    private int unreadCount = 0;

    private Items items = new Items();

    public ReplyListData() {
    }

    public Items getItems() {
        return items;
    }

    /**
     * Setting the header does not rebuild the items; the header first appears at the next load,
     * insert or remove.
     */
    public void setHeader(Post header) {
        this.header = header;
    }

    public void loadData(PagedCommentList pagedCommentList) {
        if (PatchProxy.isSupport(new Object[]{pagedCommentList}, this, changeRedirect, false, 1508, new Class[]{PagedCommentList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pagedCommentList}, this, changeRedirect, false, 1508, new Class[]{PagedCommentList.class}, Void.TYPE);
            return;
        }
        // Pages are appended, not replaced, so loading a second page of 10 after a first page of
        // 20 gives 30 comments.
        List<ReplyComment> comments = pagedCommentList.getComments();
        if (comments != null) {
            for (ReplyComment comment : comments) {
                ArticleListItem listItem = CommentUtils.toCommentModel(comment);
                commentList.add(listItem);
            }
        }
        // The list is rebuilt before the paging fields are read from the page. Each page
        // overwrites those fields, and the page's offset is stored in unreadCount.
        rebuildItems();
        hasMore = pagedCommentList.getHasMore();
        totalCount = pagedCommentList.getTotalCount();
        unreadCount = pagedCommentList.getOffset();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void insertComment(int index, ArticleListItem listItem) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), listItem}, this, changeRedirect, false, 1509, new Class[]{Integer.TYPE, ArticleListItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), listItem}, this, changeRedirect, false, 1509, new Class[]{Integer.TYPE, ArticleListItem.class}, Void.TYPE);
            return;
        }
        if (commentList != null) {
            // index is a position in commentList, not in items, which holds one or two extra
            // entries in front. An out-of-range index makes ArrayList throw before the count
            // changes.
            commentList.add(index, listItem);
            totalCount++;
        }
        rebuildItems();
    }

    private void rebuildItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1510, new Class[0], Void.TYPE);
            return;
        }
        // With no header, the rebuild does nothing and items keep their previous contents, which
        // start empty.
        if (header != null) {
            items.clear();
            items.add(header);
            // Example: a header with three comments gives five items (the header, the placeholder,
            // then the three comments); a header with no comments gives two (the header and an
            // EmptyResult).
            if (commentList != null && commentList.size() > 0) {
                items.add(new PlaceholderModel());
                items.addAll(commentList);
            } else {  // 添加空视图
                items.add(new EmptyResult());
            }
        }
    }

    public int getCommentCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1511, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1511, new Class[0], Integer.TYPE)).intValue();
        }
        if (commentList != null) {
            return commentList.size();
        }
        return 0;
    }

    public void removeComment(ArticleListItem listItem) {
        if (PatchProxy.isSupport(new Object[]{listItem}, this, changeRedirect, false, 1512, new Class[]{ArticleListItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listItem}, this, changeRedirect, false, 1512, new Class[]{ArticleListItem.class}, Void.TYPE);
            return;
        }
        if (commentList != null) {
            // Removal matches by equals and drops only the first match.
            commentList.remove(listItem);
            totalCount--;
        }
        rebuildItems();
    }
}
