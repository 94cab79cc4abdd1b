/*
 * Wraps a BaseFeedCell in an ItemCell row model. createCell, unless a hotfix patch takes over,
 * stores the entity by reference and sets the view type to FeedCellType.FeedCellTypeConst.ITEM;
 * the factory reports FeedCellType.DataType.ITEM. ItemCell is an inner class, so createCell can
 * write its private fields and each ItemCell is tied to the factory instance that made it.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pi_feedrepo.model.BaseFeedCell;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class ItemCellFactory implements CellFactory<ItemCellFactory.ItemCell, BaseFeedCell> {
    /**
     * Hook passed to each PatchProxy call in createCell.
     */
    public static ChangeQuickRedirect redirect;

    @Override
    public ItemCell createCell(BaseFeedCell entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3202, new Class[]{BaseFeedCell.class}, ItemCell.class)) {
            return (ItemCell) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3202, new Class[]{BaseFeedCell.class}, ItemCell.class);
        } else {
            ItemCell itemCell = new ItemCell();
            itemCell.positionData = entity;
            itemCell.viewType = FeedCellType.FeedCellTypeConst.ITEM;
            return itemCell;
        }
    }

    @Override
    public int getViewType() {
        return FeedCellType.DataType.ITEM;
    }

    /**
     * Non-static, so it can be built only with an enclosing ItemCellFactory instance.
     */
    public class ItemCell implements Cell<BaseFeedCell> {
        private int viewType;
        /**
         * Not copied; later changes to the entity are visible through getData, and a null entity
         * gives a null result.
         */
        private BaseFeedCell positionData;

        @Override
        public BaseFeedCell getData() {
            return getPositionData();
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        public BaseFeedCell getPositionData() {
            return positionData;
        }
    }
}
