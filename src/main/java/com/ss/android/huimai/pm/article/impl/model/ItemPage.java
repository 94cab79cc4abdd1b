/*
 * Holds one page of CommentItem entries and a flag saying whether more pages follow. The list
 * reference is stored as given, without copying.
 */
package com.ss.android.huimai.pm.article.impl.model;

import java.util.List;

public class ItemPage {
    private boolean hasMore;
    private List<CommentItem> items;

    public ItemPage(boolean hasMore, List<CommentItem> items) {
        this.hasMore = hasMore;
        this.items = items;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<CommentItem> getItems() {
        return items;
    }
}
