package com.ss.android.huimai.pm.article.impl2.model;

import com.ss.android.huimai.pm.article.impl.model.CommentItem;

/**
 * The reply list to open: a comment with its group and item ids and a name. Nothing here is
 * validated.
 */
public class ShoppingGuideSku {
    public long groupId;
    public long itemId;
    public String name;
    public CommentItem comment;
}
