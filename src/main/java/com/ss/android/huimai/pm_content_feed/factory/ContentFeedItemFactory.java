/*
 * Turns a FeedCell into a ContentFeedItem for the list container: createCell stores the model and
 * stamps the item with CellType.CONTENT_FEED, while the factory reports ViewType.CONTENT_FEED from
 * the other constant family. getData and getModel return the stored FeedCell, or null if
 * createCell was given null.
 */
package com.ss.android.huimai.pm_content_feed.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.pi_content_feedrepo.model.FeedCell;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class ContentFeedItemFactory implements CellFactory<ContentFeedItemFactory.ContentFeedItem, FeedCell> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getViewType() {
        return FeedRepoConstants.ViewType.CONTENT_FEED;
    }

    @Override
    public ContentFeedItem createCell(FeedCell feedCell) {
        if (PatchProxy.isSupport(new Object[]{feedCell}, this, changeQuickRedirect, false, 2784, new Class[]{FeedCell.class}, ContentFeedItem.class)) {
            return (ContentFeedItem) PatchProxy.accessDispatch(new Object[]{feedCell}, this, changeQuickRedirect, false, 2784, new Class[]{FeedCell.class}, ContentFeedItem.class);
        }
        // ContentFeedItem is an inner class, so this new instance is bound to this factory as its
        // enclosing instance.
        ContentFeedItem contentFeedItem = new ContentFeedItem();
        contentFeedItem.model = feedCell;
        contentFeedItem.viewType = FeedRepoConstants.CellType.CONTENT_FEED;
        return contentFeedItem;
    }

    /**
     * Unlike the detail item, this class is not static: each item keeps a reference to its factory
     * and cannot be created without one.
     */
    public class ContentFeedItem implements Cell<FeedCell> {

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
