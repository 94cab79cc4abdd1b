/*
 * Factory for the feed's load-more row. createCell wraps a LoadMoreCell into a LoadMoreItem tagged
 * ViewType.LOAD_MORE, while the factory itself and every LoadMoreCell report CellType.LOAD_MORE.
 * ContentFeedService.setNavigator registers an instance with CellFactoryManager.
 */
package com.ss.android.huimai.pm_content_feed.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class FeedCellPresenter implements CellFactory<FeedCellPresenter.LoadMoreItem, FeedCellPresenter.LoadMoreCell> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "a";

    @Override
    public LoadMoreItem createCell(LoadMoreCell cell) {
        if (PatchProxy.isSupport(new Object[]{cell}, this, changeQuickRedirect, false, 2777, new Class[]{LoadMoreCell.class}, LoadMoreItem.class)) {
            return (LoadMoreItem) PatchProxy.accessDispatch(new Object[]{cell}, this, changeQuickRedirect, false, 2777, new Class[]{LoadMoreCell.class}, LoadMoreItem.class);
        }
        LoadMoreItem item = new LoadMoreItem();
        // The LoadMoreCell object is shared rather than copied, so a later change to its loading
        // flag is visible through the item's getData.
        item.cell = cell;
        item.viewType = FeedRepoConstants.ViewType.LOAD_MORE;
        return item;
    }

    @Override
    public int getViewType() {
        return FeedRepoConstants.CellType.LOAD_MORE;
    }

    public static class LoadMoreItem implements Cell<LoadMoreCell> {

        /**
         * Written only in createCell, through the enclosing class's access to private members of
         * its nested class.
         */
        private int viewType;

        private LoadMoreCell cell;

        @Override
        public LoadMoreCell getData() {
            return getCell();
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        public LoadMoreCell getCell() {
            return cell;
        }
    }

    public static class LoadMoreCell implements CellData {

        /**
         * Public, mutable and false by default. Nothing in this file reads or writes it.
         */
        public boolean loading;

        @Override
        public int getCellType() {
            return FeedRepoConstants.CellType.LOAD_MORE;
        }
    }

}
