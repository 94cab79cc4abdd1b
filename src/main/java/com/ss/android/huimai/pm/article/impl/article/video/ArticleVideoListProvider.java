/*
 * Builds the flat item list shown under the video: a summary, a like toggle, and then either a
 * comment header followed by the comments or a single empty marker. setData stores the author,
 * article id, extra text and social header in inherited and own fields, and rebuilds the list at
 * once. rebuildItems can also run alone, using the comments and totalCount already held by
 * CommentItems.
 */
package com.ss.android.huimai.pm.article.impl.article.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.article.CommentItems;
import com.ss.android.huimai.pm.article.impl.model.ArticleSocial;
import com.ss.android.huimai.pm.article.impl.model.ArticleSummary2;
import com.ss.android.huimai.pm.article.impl.model.CommentItem;
import com.ss.android.huimai.pm.article.impl.model.EmptyState;
import com.ss.android.huimai.pm.article.impl.model.PositionHolder;
import com.ss.android.huimai.pm.article.impl.model.ToggleState;
import com.ss.android.huimai.pm.article.impl.model.User;

public class ArticleVideoListProvider extends CommentItems {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String articleId;
    private String extra;

    public void setData(User user, String articleId, String extra, ArticleSocial header) {
        if (PatchProxy.isSupport(new Object[]{user, articleId, extra, header}, this, changeQuickRedirect, false, 1298, new Class[]{User.class,  String.class, String.class, ArticleSocial.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user, articleId, extra, header}, this, changeQuickRedirect, false, 1298, new Class[]{User.class,  String.class, String.class, ArticleSocial.class}, Void.TYPE);
            return;
        }
        provider = user;
        this.articleId = articleId;
        this.extra = extra;
        this.header = header;
        rebuildItems();
    }

    @Override
    public void rebuildItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], Void.TYPE);
            return;
        }
        // Cleared first so repeated rebuilds replace the list instead of appending to it.
        items.clear();
        items.add(new ArticleSummary2(provider, articleId, extra));
        // header must be set before any rebuild, or this line throws.
        items.add(new ToggleState(header.getLikeCount(), header.isLiked()));
        // Null or empty comments give an EmptyState. Three comments give six items: summary,
        // toggle, header and the three comments.
        if (comments != null && comments.size() > 0) {
            // The header row carries totalCount rather than the size of the list.
            items.add(new PositionHolder(totalCount));
            for (CommentItem item : comments) {
                // Each comment's ownerId is the provider's id, so the article's author may delete
                // it. With a null provider the owner ids stay as they were.
                if (provider != null) {
                    item.ownerId = provider.getUserId();
                }
                items.add(item);
            }
        }
        else {
            items.add(new EmptyState());
        }
    }
}
