/*
 * Serializable read-only view of an article: ids, title, summary, author, body content, reaction
 * counts, category and an h5Extra string.
 */
package com.evsaria.android.base.model.article;

import java.io.Serializable;

public interface IArticleContent extends Serializable {

    long getGroupId();
    long getItemId();
    String getTitle();
    String getSummary();
    String getUser();
    String getContent();
    int getLikeCount();
    int getBuryCount();
    String getCategoryName();
    String getH5Extra();
}
