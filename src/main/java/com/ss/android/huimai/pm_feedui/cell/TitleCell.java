/*
 * Binds the title cell type by inflating feedui_cell_type_title_view and wrapping it in a
 * TitleHolder tagged with the TITLE view type. bindItem is not overridden here, so displaying the
 * model is left to ItemBinder. The attach and unbind callbacks forward to empty hooks.
 */
package com.ss.android.huimai.pm_feedui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.cell2.TitleCellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;

public class TitleCell extends ItemBinder {
    /**
     * Robust patch redirect; only createTitleHolder checks it in this class.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * 创建对应的ViewHolder
     */
    @Override
    public BaseViewHolder2 createViewHolder(CellContext cellContext, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflation goes through createTitleHolder so that its patch check applies.
        return createTitleHolder(cellContext, layoutInflater, viewGroup);
    }
    

    @Override
    public void onUnbind(CellContext cellContext, ViewHolder viewHolder) {
        // A holder that is not a TitleHolder fails here with ClassCastException.
        onUnbindHolder(cellContext, (TitleHolder) viewHolder);
    }
    
    @Override
    public void onViewAttached(CellContext cellContext, ViewHolder viewHolder) {
        onBindHolder(cellContext, (TitleHolder) viewHolder);
    }

    public TitleHolder createTitleHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{cellContext, inflater, parent}, this, changeRedirect, false, 3273, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, TitleHolder.class)) {
            return (TitleHolder) PatchProxy.accessDispatch(new Object[]{cellContext, inflater, parent}, this, changeRedirect, false, 3273, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, TitleHolder.class);
        }

        // attachToRoot is false, so the list attaches the view itself, while the parent still
        // shapes its layout params.
        View view = inflater.inflate(getLayoutId(), parent, false);
        // The holder is tagged with getViewType so it matches the type this binder registers.
        return new TitleHolder(view, getViewType());
    }

    /**
     * 注册对应的ViewType
     */
    @Override
    public int getViewType() {
        return FeedCellType.FeedCellTypeConst.TITLE;
    }

    /**
     * 用于填充Layout的方法
     */
    public int getLayoutId() {
        return R.layout.feedui_cell_type_title_view;
    }
    
    /**
     * Empty hook reached from onViewAttached; a subclass must override it to act on attach.
     */
    public void onBindHolder(CellContext cellContext, TitleHolder holder) {
        
    }

    public void onUnbindHolder(CellContext cellContext, TitleHolder holder) {

    }
    
    public static class TitleHolder extends ItemBinder.BaseViewHolder2<TitleCellFactory.TitleModel> {
        
        /**
         * Private, so only TitleCell, through createTitleHolder, can construct one.
         */
        private TitleHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
