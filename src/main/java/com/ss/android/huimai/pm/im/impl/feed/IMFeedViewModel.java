/*
 * Holds the block feed id, page id and category id that the block feed fragment passes in through
 * setParams before it begins loading.
 */
package com.ss.android.huimai.pm.im.impl.feed;

import com.evsaria.android.uikit.base.fragment.LoadingViewModel;

public class IMFeedViewModel extends LoadingViewModel {

    protected String pageId;
    protected String categoryId;
    protected String blockFeedId;

    public void setParams(String blockFeedId, String pageId, String categoryId) {
        this.pageId = pageId;
        this.categoryId = categoryId;
        this.blockFeedId = blockFeedId;
    }
}
