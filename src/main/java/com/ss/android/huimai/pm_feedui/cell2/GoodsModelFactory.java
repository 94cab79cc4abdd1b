/*
 * Wraps a BaseFeedCell from the feed repository in a GoodsModel row for the list container.
 * createCell, unless a hotfix patch takes the call, stores the entity by reference in the new
 * model and stamps it with FeedCellType.FeedCellTypeConst.GOODS_MODEL; the factory itself reports
 * FeedCellType.DataType.GOODS_MODEL. The private fields of GoodsModel can be set here because Java
 * lets the enclosing class reach them.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pi_feedrepo.model.BaseFeedCell;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class GoodsModelFactory implements CellFactory<GoodsModelFactory.GoodsModel, BaseFeedCell> {

    public static ChangeQuickRedirect redirect;

    @Override
    public GoodsModelFactory.GoodsModel createCell(BaseFeedCell entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3206, new Class[]{BaseFeedCell.class}, GoodsModel.class)) {
            return (GoodsModel) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3206, new Class[]{BaseFeedCell.class}, GoodsModel.class);
        } else {
            GoodsModelFactory.GoodsModel goodsModel = new GoodsModelFactory.GoodsModel();
            goodsModel.positionData = entity;
            goodsModel.viewType = FeedCellType.FeedCellTypeConst.GOODS_MODEL;
            return goodsModel;
        }
    }

    @Override
    public int getViewType() {
        return FeedCellType.DataType.GOODS_MODEL;
    }

    /**
     * Not static, so an instance exists only through a GoodsModelFactory instance, as in
     * createCell, and keeps a reference to that factory.
     */
    public class GoodsModel implements Cell<BaseFeedCell> {
        /**
         * Set only by createCell; a GoodsModel built any other way reports 0.
         */
        private int viewType;
        /**
         * The same object passed to createCell, not a copy; a null entity is stored as is and
         * getData then returns null.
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
