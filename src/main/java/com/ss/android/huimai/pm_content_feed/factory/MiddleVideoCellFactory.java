/*
 * Factory for middle-video feed cells, registered with CellFactoryManager by
 * ContentFeedService.setNavigator. createCell wraps the given FeedCell in a nested FeedCellItem
 * marked ViewType.MIDDLE_VIDEO, and getViewType reports CellType.MIDDLE_VIDEO. Apart from those
 * constants it has the same shape as ImageCellFactory.
 */
package com.ss.android.huimai.pm_content_feed.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.pi_content_feedrepo.model.FeedCell;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class MiddleVideoCellFactory implements CellFactory<MiddleVideoCellFactory.FeedCellItem, FeedCell> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public FeedCellItem createCell(FeedCell feedCell) {
        if (PatchProxy.isSupport(new Object[]{feedCell}, this, changeQuickRedirect, false, 2780, new Class[]{FeedCell.class}, FeedCellItem.class)) {
            return (FeedCellItem) PatchProxy.accessDispatch(new Object[]{feedCell}, this, changeQuickRedirect, false, 2780, new Class[]{FeedCell.class}, FeedCellItem.class);
        }
        // A new item is made on every call, even for the same FeedCell, so two calls never return
        // a shared item.
        FeedCellItem item = new FeedCellItem();
        // The FeedCell is kept by reference, so the item reflects later changes to it, and a null
        // passes through to getData unchanged.
        item.cell = feedCell;
        item.viewType = FeedRepoConstants.ViewType.MIDDLE_VIDEO;
        return item;
    }

    @Override
    public int getViewType() {
        return FeedRepoConstants.CellType.MIDDLE_VIDEO;
    }

    public static class FeedCellItem implements Cell<FeedCell> {

        /**
         * Private, and written only by the enclosing factory's createCell.
         */
        private int viewType;

        private FeedCell cell;

        @Override
        public FeedCell getData() {
            return getCell();
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        public FeedCell getCell() {
            return cell;
        }
    }
}
