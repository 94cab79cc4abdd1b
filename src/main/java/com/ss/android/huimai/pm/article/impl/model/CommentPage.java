/*
 * Holds one page of ReplyComment results and a flag saying whether more pages can be requested.
 * The list reference is stored as given, without copying.
 */
package com.ss.android.huimai.pm.article.impl.model;

import java.util.List;

public class CommentPage {
    private boolean hasMore;
    private List<ReplyComment> comments;

    public CommentPage(boolean hasMore, List<ReplyComment> comments) {
        this.hasMore = hasMore;
        this.comments = comments;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<ReplyComment> getComments() {
        return comments;
    }
}
