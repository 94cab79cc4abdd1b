/*
 * Binds the top banner image cell by inflating feedui_cell_type_top_image and keeping its
 * SimpleDraweeView. On each bind it sizes that image to the device width at a fixed aspect ratio,
 * then loads the model's URL. The generic bindItem overrides cast to TopImageHolder and
 * ImageCell.TopImageModel and forward to the typed bindItem. Attach and unbind reach empty hooks.
 */
package com.ss.android.huimai.pm_feedui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.cell2.ImageCell;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.evsaria.android.base.model.h.DisplayMetrics2;

public class TopImageCell extends ItemBinder{

    /**
     * Robust patch redirect; the guarded creation and bind methods defer to an accepted patch and
     * skip their own bodies.
     */
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public BaseViewHolder2 createViewHolder(CellContext cellContext, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createTopImageHolder(cellContext,layoutInflater,viewGroup);
    }

    @Override
    public void onUnbind(CellContext cellContext, ViewHolder viewHolder) {
        onUnbindHolder(cellContext, (TopImageHolder) viewHolder);
    }

    @Override
    public void onViewAttached(CellContext cellContext, ViewHolder viewHolder) {
        // Attach reaches only the empty onBindHolder hook; the image is set in bindItem.
        onBindHolder(cellContext, (TopImageHolder) viewHolder);
    }

    public TopImageHolder createTopImageHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{cellContext, inflater, parent}, this, changeRedirect, false, 3274, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, TopImageHolder.class)) {
            return (TopImageHolder) PatchProxy.accessDispatch(new Object[]{cellContext, inflater, parent}, this, changeRedirect, false, 3274, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, TopImageHolder.class);
        }

        // attachToRoot is false, so the list adds the view itself, and topImageView's params come
        // from the inflated layout.
        View view = inflater.inflate(getLayoutId(), parent, false);
        return new TopImageHolder(view, getViewType());
    }

    @Override
    public void bindItem(CellContext cellContext, BaseViewHolder2 viewHolder, Cell cell) {
        // A mismatched holder or cell type fails here with ClassCastException.
        bindItem(cellContext, (TopImageHolder) viewHolder, (ImageCell.TopImageModel) cell);
    }

    @Override
    public void bindItem(CellContext cellContext, ViewHolder viewHolder, Cell cell) {
        bindItem(cellContext, (TopImageHolder) viewHolder, (ImageCell.TopImageModel) cell);
    }
    /**
     * 用于设置UI数据的方法
     */
    public void bindItem(final CellContext cellContext, TopImageHolder holder, ImageCell.TopImageModel data) {
        if (PatchProxy.isSupport(new Object[]{cellContext, holder, data}, this, changeRedirect, false, 3275, new Class[]{CellContext.class, TopImageHolder.class, ImageCell.TopImageModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder, data}, this, changeRedirect, false, 3275, new Class[]{CellContext.class, TopImageHolder.class, ImageCell.TopImageModel.class}, void.class);
            return;
        }
        // Device info is read on each bind through the FeedManager callback chain; a null link in
        // that chain throws.
        DisplayMetrics2 displayMetrics2 = FeedManager.getInstance().getFeedCallback().getAppEnvironment().getDeviceInfo();
        ViewGroup.LayoutParams topLayoutParams = holder.topImageView.getLayoutParams();
        // If the image view has no layout params, it is not resized and keeps its layout height.
        if (topLayoutParams != null) {
            // 按1125:600的宽高比设置图片高度
            topLayoutParams.height = displayMetrics2.getWidth() * 600 / 1125;
            // Multiplying before dividing keeps integer precision: width 1080 gives 1080 * 600 /
            // 1125 = 576 px.
            holder.topImageView.setLayoutParams(topLayoutParams);
        }

        // getModel() must be non-null or this throws; the URL string is passed to the drawee as
        // is.
        holder.topImageView.setImageURI(data.getModel().getUrl());
    }



    /**
     * 注册对应的ViewType
     */
    @Override
    public int getViewType() {
        return FeedCellType.FeedCellTypeConst.TOP_IMAGE;
    }

    public int getLayoutId() {
        return R.layout.feedui_cell_type_top_image;
    }
    
    public void onBindHolder(CellContext cellContext, TopImageHolder holder) {
        
    }

    public void onUnbindHolder(CellContext cellContext, TopImageHolder holder) {

    }
    
    public static class TopImageHolder extends ItemBinder.BaseViewHolder2<ImageCell.TopImageModel> {
        /**
         * Found once by sdv_top_image; the enclosing cell reads this private field directly in
         * bindItem.
         */
        private SimpleDraweeView topImageView;
        /**
         * Public, unlike the other holders' constructors, so code outside TopImageCell can also
         * build one.
         */
        public TopImageHolder(View itemView, int viewType) {
            super(itemView, viewType);
            topImageView = itemView.findViewById(R.id.sdv_top_image);
        }
    }
}
