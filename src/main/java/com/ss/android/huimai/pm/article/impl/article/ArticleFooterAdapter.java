/*
 * Adapts a CommentItems object to a list adapter that can show a footer. accept passes in the item
 * list and registers this object as the footer config, and hasFooter then reads the same stored
 * CommentItems to decide whether the footer appears.
 */
package com.ss.android.huimai.pm.article.impl.article;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.drakeet.multitype.tool.FooterAdapter;
import me.drakeet.multitype.tool.ItemsWithFooter;

import com.evsaria.android.uikit.recycler.ValueCallback2;

public class ArticleFooterAdapter extends FooterAdapter implements ValueCallback2<CommentItems>, ItemsWithFooter.IFooterConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    private CommentItems article;

    /**
     * Must run before hasFooter, because hasFooter reads the article stored here.
     */
    @Override
    public void accept(CommentItems article) {
        // When PatchProxy reports a replacement for method id 1219, the call goes through
        // accessDispatch and this body is skipped. Every method below uses the same guard with its
        // own id.
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 1219, new Class[]{CommentItems.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 1219, new Class[]{CommentItems.class}, void.class);
            return;
        }
        this.article = article;
        setItems(article.getItems());
        setFooterConfig(this);
    }

    /**
     * The footer appears only when the comment list exists and has at least one entry. With no
     * comments, the list ends with an EmptyState item instead.
     */
    @Override
    public boolean hasFooter() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1220, new Class[0], Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1220, new Class[0], Boolean.TYPE) : article.getComments() != null && article.getComments().size() > 0 ;
    }

    /**
     * The text is fixed and means that all comments have been shown.
     */
    @Override
    public String getFooterNoMoreText() {
        return "已显示全部评论";
    }
}
