package com.ss.android.huimai.pm.article.impl2.model;

import com.ss.android.huimai.pm.article.impl.model.CommentItem;

/**
 * A plain data holder for a named time span with comment content. Nothing here is validated.
 */
public class ShoppingGuideSku {
    public long startTime;
    public long endTime;
    public String name;
    public CommentItem content;
}
