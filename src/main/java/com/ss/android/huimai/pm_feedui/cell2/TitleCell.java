/*
 * Builds a title row from a TitleCellBuilder. The builder holds five strings set through setters.
 * Only title, linkText and linkUrl can be read back. Unless a hotfix patch answers first,
 * createCell stores the builder by reference in a new TitleCellImpl and sets view type
 * FeedCellType.FeedCellTypeConst.TITLE_CELL. Because the builder is shared, setters called after
 * createCell change what getModel exposes. The factory and the builder both report
 * FeedCellType.DataType.TITLE_CELL.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class TitleCell implements CellFactory<TitleCell.TitleCellImpl, TitleCell.TitleCellBuilder> {
    /**
     * Hook passed to each PatchProxy call in createCell.
     */
    public static ChangeQuickRedirect redirect;

    @Override
    public TitleCellImpl createCell(TitleCellBuilder entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3203, new Class[]{TitleCellBuilder.class}, TitleCellImpl.class)) {
            return (TitleCellImpl) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3203, new Class[]{TitleCellBuilder.class}, TitleCellImpl.class);
        } else {
            TitleCellImpl cell = new TitleCellImpl();
            cell.model = entity;
            cell.viewType = FeedCellType.FeedCellTypeConst.TITLE_CELL;
            return cell;
        }
    }

    @Override
    public int getViewType() {
        return FeedCellType.DataType.TITLE_CELL;
    }

    public static class TitleCellBuilder implements CellData {
        /**
         * Every string starts as null and stays null until its setter is called; nothing here
         * checks for empty or missing values.
         */
        private String title;
        /**
         * Write-only here: no getter exposes subtitle or sourceTag.
         */
        private String subtitle;
        private String linkText;
        private String linkUrl;
        private String sourceTag;

        @Override
        public int getCellType() {
            return FeedCellType.DataType.TITLE_CELL;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setLinkText(String linkText) {
            this.linkText = linkText;
        }

        public String getLinkText() {
            return linkText;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setSourceTag(String sourceTag) {
            this.sourceTag = sourceTag;
        }
    }

    public static class TitleCellImpl implements Cell<TitleCell.TitleCellBuilder> {
        /**
         * Set only by createCell; 0 when a TitleCellImpl is built directly.
         */
        private int viewType;
        private TitleCellBuilder model;

        @Override
        public TitleCell.TitleCellBuilder getData() {
            return getModel();
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        /**
         * The builder passed to createCell itself, so it reflects any later setter calls.
         */
        public TitleCellBuilder getModel() {
            return model;
        }
    }


}
