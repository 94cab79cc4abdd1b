/*
 * Produces the hot-goods row model. Unless a hotfix patch answers first, createCell returns a new
 * ViewProxyModel and does not keep the HotGoodsCellBuilder it is given, so getData on the result
 * always yields null. The factory and builder share FeedCellType.DataType.HOT_GOODS as their type,
 * while the model's view type comes from FeedCellType.FeedCellTypeConst.HOT_GOODS.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class HotGoodsCell implements CellFactory<HotGoodsCell.ViewProxyModel, HotGoodsCell.HotGoodsCellBuilder> {
    /**
     * Hook handed to PatchProxy on each createCell call.
     */
    public static ChangeQuickRedirect redirect;

    @Override
    public HotGoodsCell.ViewProxyModel createCell(HotGoodsCellBuilder entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3205, new Class[]{HotGoodsCellBuilder.class}, ViewProxyModel.class)) {
            return (ViewProxyModel) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3205, new Class[]{HotGoodsCellBuilder.class}, ViewProxyModel.class);
        } else {
            return new ViewProxyModel();
        }
    }

    @Override
    public int getViewType() {
        return FeedCellType.DataType.HOT_GOODS;
    }

    /**
     * No fields; it only reports the hot-goods data type.
     */
    public static class HotGoodsCellBuilder implements CellData {
        @Override
        public int getCellType() {
            return FeedCellType.DataType.HOT_GOODS;
        }
    }

    public static class ViewProxyModel implements Cell<HotGoodsCell.HotGoodsCellBuilder> {

        @Override
        public HotGoodsCell.HotGoodsCellBuilder getData() {
            return getModel();
        }

        @Override
        public int getViewType() {
            return FeedCellType.FeedCellTypeConst.HOT_GOODS;
        }

        public HotGoodsCellBuilder getModel() {
            // Always null, which is what getData passes on.
            return null;
        }
    }
}
