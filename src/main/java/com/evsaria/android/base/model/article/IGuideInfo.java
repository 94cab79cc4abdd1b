/*
 * Serializable read-only view of a guide entry: ids, title, summary, author, reaction counts and
 * category.
 */
package com.evsaria.android.base.model.article;

import java.io.Serializable;

public interface IGuideInfo extends Serializable {

    long getGroupId();
    long getItemId();
    String getTitle();
    String getSummary();
    String getUser();
    int getLikeCount();
    int getBuryCount();
    String getCategoryName();

}
