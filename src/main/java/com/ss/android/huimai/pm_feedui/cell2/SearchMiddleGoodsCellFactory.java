/*
 * Wraps a BaseFeedCell in a SearchMiddleGoodsModel row. createCell, unless a hotfix patch takes
 * over, stores the entity by reference and tags the model with
 * FeedCellType.FeedCellTypeConst.SEARCH_MIDDLE_GOODS. The factory's own key is
 * FeedCellType.DataType.SEARCH_MIDDLE_GOODS. SearchMiddleGoodsModel is an inner class, so
 * createCell can set its private fields and each model keeps a reference to its factory.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pi_feedrepo.model.BaseFeedCell;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class SearchMiddleGoodsCellFactory implements CellFactory<SearchMiddleGoodsCellFactory.SearchMiddleGoodsModel, BaseFeedCell> {

    /**
     * Hook consulted by PatchProxy before createCell runs its own body.
     */
    public static ChangeQuickRedirect redirect;

    @Override
    public SearchMiddleGoodsModel createCell(BaseFeedCell entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3210, new Class[]{BaseFeedCell.class}, SearchMiddleGoodsModel.class)) {
            return (SearchMiddleGoodsModel) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3210, new Class[]{BaseFeedCell.class}, SearchMiddleGoodsModel.class);
        } else {
            SearchMiddleGoodsModel cell = new SearchMiddleGoodsModel();
            cell.positionData = entity;
            cell.viewType = FeedCellType.FeedCellTypeConst.SEARCH_MIDDLE_GOODS;
            return cell;
        }

    }

    @Override
    public int getViewType() {
        return FeedCellType.DataType.SEARCH_MIDDLE_GOODS;
    }

    /**
     * Not static, so building one needs an enclosing SearchMiddleGoodsCellFactory instance.
     */
    public class SearchMiddleGoodsModel implements Cell<BaseFeedCell> {
        /**
         * Assigned only in createCell; 0 for a model built any other way.
         */
        private int viewType;
        /**
         * Shared with the caller, not copied; a null entity makes getData return null.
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
