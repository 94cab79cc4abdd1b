/*
 * A Marker through which a feed asks its host to load a category by id or to show an error by id
 * and message.
 */
package com.ss.android.huimai.pi_content_feed;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

public interface ContentFeedCallback extends Marker {

    void loadCategory(String categoryId);

    void showError(int errorId, String errorMessage);

}
