package com.ss.android.huimai.pi_feedrepo.model;

import com.ss.android.huimai.pi_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

/**
 * The main banner at the head of a channel's feed: it names the category whose banners it shows.
 */
public class MainBanner implements CellData {
    private final String categoryId;

    public MainBanner(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public int getCellType() {
        return FeedRepoConstants.FeedCellType.MAIN_BANNER;
    }
}
