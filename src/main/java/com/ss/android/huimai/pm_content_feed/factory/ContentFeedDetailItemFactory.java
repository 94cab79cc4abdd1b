/*
 * Turns a FeedCell from the feed repository into a ContentFeedDetailItem for the list container:
 * createCell stores the model and stamps the item with CellType.CONTENT_FEED_DETAIL, while the
 * factory itself reports ViewType.CONTENT_FEED_DETAIL, a constant from a separate family. getData
 * and getModel on the item return the same stored FeedCell.
 */
package com.ss.android.huimai.pm_content_feed.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.pi_content_feedrepo.model.FeedCell;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class ContentFeedDetailItemFactory implements CellFactory<ContentFeedDetailItemFactory.ContentFeedDetailItem, FeedCell> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getViewType() {
        return FeedRepoConstants.ViewType.CONTENT_FEED_DETAIL;
    }

    @Override
    public ContentFeedDetailItem createCell(FeedCell feedCell) {
        if (PatchProxy.isSupport(new Object[]{feedCell}, this, changeQuickRedirect, false, 2785, new Class[]{FeedCell.class}, ContentFeedDetailItem.class)) {
            return (ContentFeedDetailItem) PatchProxy.accessDispatch(new Object[]{feedCell}, this, changeQuickRedirect, false, 2785, new Class[]{FeedCell.class}, ContentFeedDetailItem.class);
        }
        ContentFeedDetailItem contentFeedDetailItem = new ContentFeedDetailItem();
        // The outer class may write the nested class's private fields; a null feedCell is stored
        // as is and later returned as null by getData.
        contentFeedDetailItem.model = feedCell;
        contentFeedDetailItem.viewType = FeedRepoConstants.CellType.CONTENT_FEED_DETAIL;
        return contentFeedDetailItem;
    }

    /**
     * Static nested, so items hold no reference to the factory that made them.
     */
    public static class ContentFeedDetailItem implements Cell<FeedCell> {

        private FeedCell model;
        private int viewType;

        @Override
        public FeedCell getData() {
            return getModel();
        }

        @Override
        public int getViewType() {
            return this.viewType;
        }

        public FeedCell getModel() {
            return this.model;
        }
    }
}
