/*
 * Turns a CommentListData into a list with a footer. accept loads the data's items and registers
 * the adapter itself as the footer config, so hasFooter and getFooterNoMoreText are only asked
 * after accept has run. Each patched method first offers the call to PatchProxy, which may run a
 * replacement body in place of the local one.
 */
package com.ss.android.huimai.pm.article.impl2.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.recycler.ValueCallback2;

import me.drakeet.multitype.tool.FooterAdapter;
import me.drakeet.multitype.tool.ItemsWithFooter;

/**
 * Implements ValueCallback2 so it can be handed to SGCommentListViewModel.bindCommentModel, which
 * calls accept with the shared comment data.
 */
public class CommentListAdapter extends FooterAdapter implements ValueCallback2<CommentListData>, ItemsWithFooter.IFooterConfig {
    public static ChangeQuickRedirect redirect;
    /**
     * Set by accept and read by hasFooter, which dereferences it, so accept must run before the
     * footer is queried.
     */
    private CommentListData commentList;

    @Override
    public void accept(CommentListData comments) {
        if (PatchProxy.isSupport(new Object[]{comments}, this, redirect, false, 1707, new Class[]{CommentListData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{comments}, this, redirect, false, 1707, new Class[]{CommentListData.class}, void.class);
        } else {
            commentList = comments;
            setItems(comments.getItems());
            setFooterConfig(this);
        }
    }

    @Override
    public boolean hasFooter() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1708, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1708, new Class[0], boolean.class);
        } else {
            // The footer shows only when the comment list exists and holds at least one entry; a
            // null or empty list gets no footer.
            return commentList.getComments() != null && commentList.getComments().size() > 0;
        }
    }

    @Override
    public String getFooterNoMoreText() {
        // Fixed text the footer shows once no more comments remain.
        return "已显示全部评论";
    }

}
