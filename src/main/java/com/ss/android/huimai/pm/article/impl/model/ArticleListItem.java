package com.ss.android.huimai.pm.article.impl.model;

/**
 * 文章列表数据
 */
public class ArticleListItem {

    public String title;

    public String url;

    public String author;

    // 文章摘要
    public CharSequence summary;

    // 评论数
    public int commentCount;

    // 点赞数
    public int likeCount;

    public boolean showLikes;

    public long timestamp;

    // 分享链接
    public String shareUrl;

    /**
     * Shows likes when showLikes is set, otherwise comments; e.g. 12 likes, 3 comments, showLikes
     * false gives 3.
     */
    public int getDisplayCount() {
        return showLikes ? likeCount : commentCount;
    }
}
