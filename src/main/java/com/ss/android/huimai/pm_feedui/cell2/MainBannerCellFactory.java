/*
 * Wraps a MainBanner from the feed repository in a MainBannerCell row. createCell, unless a hotfix
 * patch answers first, stores the entity by reference and sets the view type to
 * FeedCellType.FeedCellTypeConst.MAIN_BANNER. The factory's own type key is the literal 2, not a
 * FeedCellType.DataType constant.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pi_feedrepo.model.MainBanner;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class MainBannerCellFactory implements CellFactory<MainBannerCellFactory.MainBannerCell, MainBanner> {

    /**
     * Hook passed to the PatchProxy calls in createCell.
     */
    public static ChangeQuickRedirect redirect;

    @Override
    public MainBannerCell createCell(MainBanner entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3199, new Class[]{MainBanner.class}, MainBannerCell.class)) {
            return (MainBannerCell) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3199, new Class[]{MainBanner.class}, MainBannerCell.class);
        } else {
            MainBannerCell cell = new MainBannerCell();
            cell.model = entity;
            cell.viewType = FeedCellType.FeedCellTypeConst.MAIN_BANNER;
            return cell;
        }
    }

    @Override
    public int getViewType() {
        // Hard-coded, so changes to the FeedCellType.DataType values do not affect it.
        return 2;
    }

    public static class MainBannerCell implements Cell<MainBanner> {
        /**
         * Written only by createCell; otherwise 0.
         */
        private int viewType;
        private MainBanner model;

        @Override
        public MainBanner getData() {
            return getModel();
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        /**
         * Same MainBanner passed to createCell, or null if null was passed.
         */
        public MainBanner getModel() {
            return model;
        }

    }
}
