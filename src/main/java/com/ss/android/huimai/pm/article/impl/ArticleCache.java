/*
 * Singleton that holds at most one comment-list listener and one reply-list callback under fixed
 * keys. Each save replaces any earlier entry for its key, and the matching take both returns and
 * clears it, so a take before any save or a repeated take gives null.
 */
package com.ss.android.huimai.pm.article.impl;

import com.ss.android.huimai.pm.article.impl.reply.ReplyListFragment;
import com.ss.android.huimai.pm.article.impl2.comment.SGCommentListFragment;

import java.util.WeakHashMap;

// Hands listeners over between screens; taking an entry removes it.
public class ArticleCache {
    private static final ArticleCache instance = new ArticleCache();

    public static ArticleCache getInstance () {
        return instance;
    }

    /**
     * Keys are string literals, which the JVM interns, so these weak keys stay strongly reachable
     * and entries are not silently dropped by garbage collection.
     */
    private WeakHashMap<String, Object> cache = new WeakHashMap<>();

    private ArticleCache() {
    }

    public void saveCommentList(SGCommentListFragment.CommentListener commentListener) {
        cache.put("comment_list_count", commentListener);
    }

    public SGCommentListFragment.CommentListener takeCommentList() {
        return ((SGCommentListFragment.CommentListener) cache.remove("comment_list_count"));
    }

    public void saveCommentDetailLike(ReplyListFragment.ReplyListFragmentCallback commentDetailLike) {
        cache.put("comment_detail_like", commentDetailLike);
    }

    public ReplyListFragment.ReplyListFragmentCallback takeCommentDetailLike() {
        return ((ReplyListFragment.ReplyListFragmentCallback) cache.remove("comment_detail_like"));
    }
}
