/*
 * Makes the row model for a goods cell. createCell, unless a hotfix patch answers first, returns a
 * new EmptyModel and keeps nothing from the GoodsCellBuilder it receives. The type keys come from
 * two constant sets: the factory and its builder both report FeedCellType.DataType.GOODS_CELL,
 * while EmptyModel reports FeedCellType.FeedCellTypeConst.GOODS_CELL as its view type.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class GoodsCell implements CellFactory<GoodsCell.EmptyModel, GoodsCell.GoodsCellBuilder> {
    /**
     * Hook checked by PatchProxy on every createCell call.
     */
    public static ChangeQuickRedirect redirect;

    @Override
    public GoodsCell.EmptyModel createCell(GoodsCell.GoodsCellBuilder entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3209, new Class[]{GoodsCellBuilder.class}, EmptyModel.class)) {
            return (EmptyModel) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3209, new Class[]{GoodsCellBuilder.class}, EmptyModel.class);
        } else {
            return new GoodsCell.EmptyModel();
        }
    }

    @Override
    public int getViewType() {
        return FeedCellType.DataType.GOODS_CELL;
    }

    /**
     * Fieldless; it carries only the goods-cell data type.
     */
    public static class GoodsCellBuilder implements CellData {
        @Override
        public int getCellType() {
            return FeedCellType.DataType.GOODS_CELL;
        }
    }

    public static class EmptyModel implements Cell<GoodsCell.GoodsCellBuilder> {

        @Override
        public GoodsCell.GoodsCellBuilder getData() {
            // Delegates to getModel, which returns null, so this always returns null.
            return getModel();
        }

        @Override
        public int getViewType() {
            return FeedCellType.FeedCellTypeConst.GOODS_CELL;
        }

        public GoodsCell.GoodsCellBuilder getModel() {
            return null;
        }
    }
}
