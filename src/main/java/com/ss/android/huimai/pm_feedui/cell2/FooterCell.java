/*
 * Builds the footer row model for the list container. Unless a hotfix patch takes the call,
 * createCell returns a new CustomViewModel and drops the FooterCellBuilder passed in, so the
 * model's getData always yields null. The factory and the builder both report
 * FeedCellType.DataType.FOOTER, and the model reports FeedCellType.FeedCellTypeConst.FOOTER as its
 * view type.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class FooterCell implements CellFactory<FooterCell.CustomViewModel, FooterCell.FooterCellBuilder> {

    /**
     * Hook passed to each PatchProxy call in createCell; it is static, so one value serves every
     * FooterCell instance.
     */
    public static ChangeQuickRedirect redirect;

    @Override
    public FooterCell.CustomViewModel createCell(FooterCellBuilder entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3211, new Class[]{FooterCellBuilder.class}, CustomViewModel.class)) {
            return (CustomViewModel) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3211, new Class[]{FooterCellBuilder.class}, CustomViewModel.class);
        } else {
            return new CustomViewModel();
        }
    }

    @Override
    public int getViewType() {
        return FeedCellType.DataType.FOOTER;
    }

    /**
     * Holds no state; it exists only to report the footer data type.
     */
    public static class FooterCellBuilder implements CellData {
        @Override
        public int getCellType() {
            return FeedCellType.DataType.FOOTER;
        }
    }

    public static class CustomViewModel implements Cell<FooterCell.FooterCellBuilder> {

        @Override
        public FooterCell.FooterCellBuilder getData() {
            return getModel();
        }

        @Override
        public int getViewType() {
            return FeedCellType.FeedCellTypeConst.FOOTER;
        }

        /**
         * Fixed null result, so getData has nothing to return.
         */
        public FooterCellBuilder getModel() {
            return null;
        }
    }
}
