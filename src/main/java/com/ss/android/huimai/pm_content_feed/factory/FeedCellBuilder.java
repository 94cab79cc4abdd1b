/*
 * Factory for video feed cells. It wraps a CellBuilder, which is a CellData holding one FeedItem,
 * into a FeedCellBuilderItem tagged ViewType.VIDEO. ContentFeedService.setNavigator registers an
 * instance with CellFactoryManager. The factory reports CellType.VIDEO, the same value every
 * CellBuilder returns from getCellType.
 */
package com.ss.android.huimai.pm_content_feed.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;
import com.evsaria.android.base.model.feed.FeedItem;

public class FeedCellBuilder implements CellFactory<FeedCellBuilder.FeedCellBuilderItem, FeedCellBuilder.CellBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public FeedCellBuilderItem createCell(CellBuilder cellBuilder) {
        if (PatchProxy.isSupport(new Object[]{cellBuilder}, this, changeQuickRedirect, false, 2779, new Class[]{CellBuilder.class}, FeedCellBuilderItem.class)) {
            return (FeedCellBuilderItem) PatchProxy.accessDispatch(new Object[]{cellBuilder}, this, changeQuickRedirect, false, 2779, new Class[]{CellBuilder.class}, FeedCellBuilderItem.class);
        }
        // The item keeps the caller's CellBuilder reference rather than a copy, so a later
        // setFeedItem shows through getData. A null argument yields an item whose data is null.
        FeedCellBuilderItem item = new FeedCellBuilderItem();
        item.cell = cellBuilder;
        // The item's view type comes from the ViewType group, while getViewType below reports the
        // CellType group. These are separate constants, so changing one does not change the other.
        item.viewType = FeedRepoConstants.ViewType.VIDEO;
        return item;
    }

    @Override
    public int getViewType() {
        return FeedRepoConstants.CellType.VIDEO;
    }

    public static class FeedCellBuilderItem implements Cell<CellBuilder> {

        /**
         * Set only by createCell. The outer factory can write these private fields because the
         * item is nested inside it.
         */
        private int viewType;

        private CellBuilder cell;

        @Override
        public CellBuilder getData() {
            // getData and getCell return the same stored reference.
            return getCell();
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        public CellBuilder getCell() {
            return cell;
        }
    }

    public static class CellBuilder implements CellData {
        /**
         * Null until setFeedItem is called.
         */
        private FeedItem feedItem;
        @Override
        public int getCellType() {
            return FeedRepoConstants.CellType.VIDEO;
        }

        public void setFeedItem(FeedItem feedItem) {
            this.feedItem = feedItem;
        }

        public FeedItem getFeedItem() {
            return feedItem;
        }
    }

}
