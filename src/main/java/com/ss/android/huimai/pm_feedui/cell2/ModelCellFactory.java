/*
 * Wraps a BaseFeedCell in a ModelCell row for the list container. Unless a hotfix patch takes the
 * call, createCell keeps the entity by reference and sets view type
 * FeedCellType.FeedCellTypeConst.MODEL, while the factory reports FeedCellType.DataType.MODEL.
 * Because ModelCell is an inner class, the factory writes its private fields directly and every
 * ModelCell holds a link to the factory that built it.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pi_feedrepo.model.BaseFeedCell;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class ModelCellFactory implements CellFactory<ModelCellFactory.ModelCell, BaseFeedCell> {
    /**
     * Hook checked by PatchProxy on every createCell call.
     */
    public static ChangeQuickRedirect redirect;

    @Override
    public ModelCell createCell(BaseFeedCell entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3200, new Class[]{BaseFeedCell.class}, ModelCell.class)) {
            return (ModelCell) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3200, new Class[]{BaseFeedCell.class}, ModelCell.class);
        } else {
            ModelCell modelCell = new ModelCell();
            modelCell.positionData = entity;
            modelCell.viewType = FeedCellType.FeedCellTypeConst.MODEL;
            return modelCell;
        }
    }

    @Override
    public int getViewType() {
        return FeedCellType.DataType.MODEL;
    }

    /**
     * Non-static inner class; it needs a ModelCellFactory instance to be created.
     */
    public class ModelCell implements Cell<BaseFeedCell> {
        private int viewType;
        /**
         * The entity itself, not a copy; getData returns it unchanged, including null.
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
