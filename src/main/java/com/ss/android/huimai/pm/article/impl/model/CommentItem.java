package com.ss.android.huimai.pm.article.impl.model;

import java.util.List;

/**
 * One comment row of a comment list, built from a parsed Comment (CommentUtils.toArticleDetail,
 * ShoppingGuideHelper.toCommentItem). The like count is kept with and without the current user's
 * own digg, so a like toggles between the two without a new request.
 */
public class CommentItem {

    public long id;

    /** The comment's author. */
    public String userId;

    /** The article's author, who may delete the comments on the article. */
    public String ownerId;

    public String userName;

    public String avatarUrl;

    public String text;

    public long createTime;

    public boolean userDigg;

    public int diggCountWithSelf;

    public int diggCountWithoutSelf;

    public int replyCount;

    public List<ArticleListItem> replies;

    public String sourceId;

    public int getLikeCount() {
        return userDigg ? diggCountWithSelf : diggCountWithoutSelf;
    }
}
