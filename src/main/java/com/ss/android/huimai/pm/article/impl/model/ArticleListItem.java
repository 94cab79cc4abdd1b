package com.ss.android.huimai.pm.article.impl.model;

/**
 * 回复列表数据
 */
public class ArticleListItem {

    public String userName;

    public String avatarUrl;

    public String userId;

    // 回复内容
    public CharSequence text;

    // 未点赞时的点赞数
    public int undiggedCount;

    // 已点赞时的点赞数
    public int diggedCount;

    public boolean userDigg;

    public long replyId;

    // 回复时间
    public String timeText;

    /**
     * Returns diggedCount when userDigg is set, otherwise undiggedCount; e.g. 12 and 11 with
     * userDigg false gives 11.
     */
    public int getDiggCount() {
        return userDigg ? diggedCount : undiggedCount;
    }
}
