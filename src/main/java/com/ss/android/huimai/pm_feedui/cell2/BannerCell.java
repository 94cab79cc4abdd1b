/*
 * Turns banner data into a row model for the list container. createCell is the entry point: unless
 * a hotfix patch answers first, it returns a new HeaderModel and does not keep the
 * BannerCellBuilder it was given. The factory's getViewType and the builder's getCellType both
 * report FeedCellType.DataType.BANNER, while the built model reports
 * FeedCellType.FeedCellTypeConst.BANNER as its view type.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class BannerCell implements CellFactory<BannerCell.HeaderModel, BannerCell.BannerCellBuilder> {
    /**
     * Hook passed to each PatchProxy call in createCell; PatchProxy consults it to decide whether
     * a patch handles the call.
     */
    public static ChangeQuickRedirect redirect;

    @Override
    public BannerCell.HeaderModel createCell(BannerCellBuilder entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3207, new Class[]{BannerCellBuilder.class}, HeaderModel.class)) {
            return (HeaderModel) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3207, new Class[]{BannerCellBuilder.class}, HeaderModel.class);
        } else {
            return new HeaderModel();
        }
    }

    @Override
    public int getViewType() {
        return FeedCellType.DataType.BANNER;
    }

    /**
     * Has no fields; its only job is to report the banner data type.
     */
    public static class BannerCellBuilder implements CellData {
        @Override
        public int getCellType() {
            return FeedCellType.DataType.BANNER;
        }
    }

    public static class HeaderModel implements Cell<BannerCell.BannerCellBuilder> {

        @Override
        public BannerCell.BannerCellBuilder getData() {
            // Goes through getModel, so this always returns null.
            return getModel();
        }

        @Override
        public int getViewType() {
            return FeedCellType.FeedCellTypeConst.BANNER;
        }

        public BannerCellBuilder getModel() {
            return null;
        }
    }
}
