/*
 * Turns an image description into a TopImageModel row. An ImageCellBuilder collects a url, width
 * and height through setters. createCell, unless a hotfix patch takes the call, stores that
 * builder by reference in a new TopImageModel and gives it the view type
 * FeedCellType.FeedCellTypeConst.IMAGE. Because the builder is shared, not copied, a url set after
 * createCell still shows through getModel. The factory and builder both report
 * FeedCellType.DataType.IMAGE.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class ImageCell implements CellFactory<ImageCell.TopImageModel, ImageCell.ImageCellBuilder> {

    /**
     * Hook checked by PatchProxy before createCell runs its own body.
     */
    public static ChangeQuickRedirect redirect;

    @Override
    public TopImageModel createCell(ImageCellBuilder entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3213, new Class[]{ImageCellBuilder.class}, TopImageModel.class)) {
            return (TopImageModel) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3213, new Class[]{ImageCellBuilder.class}, TopImageModel.class);
        } else {
            TopImageModel cell = new TopImageModel();
            cell.model = entity;
            cell.viewType = FeedCellType.FeedCellTypeConst.IMAGE;
            return cell;
        }
    }

    @Override
    public int getViewType() {
        return FeedCellType.DataType.IMAGE;
    }

    public static class ImageCellBuilder implements CellData {

        /**
         * Only url has a getter; width and height can be set but are not read back here.
         */
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        @Override
        public int getCellType() {
            return FeedCellType.DataType.IMAGE;
        }
    }

    public static class TopImageModel implements Cell<ImageCell.ImageCellBuilder> {
        /**
         * Written only by createCell; a TopImageModel made with new elsewhere reports 0 and holds
         * a null model.
         */
        private int viewType;
        private ImageCellBuilder model;

        @Override
        public ImageCell.ImageCellBuilder getData() {
            return getModel();
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        /**
         * Returns the same builder passed to createCell, or null if that entity was null.
         */
        public ImageCellBuilder getModel() {
            return model;
        }
    }
}
