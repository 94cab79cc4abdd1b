/*
 * Binds the custom-view cell type without inflating any layout. It wraps a view that FeedManager
 * holds for the current fragment, or for the activity when there is no fragment, in a
 * CustomViewHolder. The framework-facing overrides cast the generic holder and cell to
 * CustomViewHolder and FooterCell.CustomViewModel, then forward to typed methods. Binding adds
 * nothing beyond the superclass, and the attach and unbind callbacks reach empty hooks.
 */
package com.ss.android.huimai.pm_feedui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.cell2.FooterCell;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.evsaria.android.base.model.ViewContainer;

public class CustomViewCell extends ItemBinder {
    /**
     * Robust patch redirect shared by all instances; when PatchProxy.isSupport accepts a call,
     * accessDispatch runs the patch and the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public void bindItem(CellContext cellContext, ItemBinder.BaseViewHolder2 viewHolder, Cell cell) {
        // A holder that is not a CustomViewHolder, or a cell that is not a
        // FooterCell.CustomViewModel, fails here with ClassCastException.
        bindItem(cellContext, (CustomViewHolder) viewHolder, (FooterCell.CustomViewModel) cell);
    }

    @Override
    public void bindItem(CellContext cellContext, ViewHolder viewHolder, Cell cell) {
        bindItem(cellContext, (CustomViewHolder) viewHolder, (FooterCell.CustomViewModel) cell);
    }

    /**
     * 创建对应的ViewHolder
     */
    @Override
    public BaseViewHolder2 createViewHolder(CellContext cellContext, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createCustomViewHolder(cellContext, layoutInflater, viewGroup);
    }
    
    @Override
    public void onUnbind(CellContext cellContext, ViewHolder viewHolder) {
        onUnbindHolder(cellContext, (CustomViewHolder) viewHolder);
    }
    
    @Override
    public void onViewAttached(CellContext cellContext, ViewHolder viewHolder) {
        // Attach goes to onBindHolder, not to bindItem; model data is bound only through the
        // bindItem overloads.
        onBindHolder(cellContext, (CustomViewHolder) viewHolder);
    }

    /**
     * 使用外部提供的View创建ViewHolder，没有可用View时返回null
     */
    public CustomViewHolder createCustomViewHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        // If a patch takes this call, its returned holder is used as is and the view lookup below
        // never runs.
        if (PatchProxy.isSupport(new Object[]{cellContext, inflater, parent}, this, changeRedirect, false, 3271, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, CustomViewHolder.class)) {
            return (CustomViewHolder) PatchProxy.accessDispatch(new Object[]{cellContext, inflater, parent}, this, changeRedirect, false, 3271, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, CustomViewHolder.class);
        }

        ViewContainer container;
        // The fragment takes precedence, and the activity's holder is used only when the context
        // has no fragment. A cell inside a fragment never falls back to the activity's view, even
        // when the fragment has no holder.
        if (cellContext.getFragment() != null) {
            container = FeedManager.getInstance().getFragmentFeedHolder(cellContext.getFragment());
        } else {
            container = FeedManager.getInstance().getContextFeedHolder(cellContext.getActivity());
        }
        // Returns null instead of throwing when there is no container or the container has no
        // view; createViewHolder passes that null on unchanged.
        if (container == null || container.getView() == null) return null;
        // The holder wraps the container's view itself and is tagged with getViewType, so it
        // matches the type this binder registers.
        return new CustomViewHolder(container.getView(), getViewType());
    }

    public void bindItem(final CellContext cellContext, CustomViewHolder holder, FooterCell.CustomViewModel data) {
        if (PatchProxy.isSupport(new Object[]{cellContext, holder, data}, this, changeRedirect, false, 3272, new Class[]{CellContext.class, CustomViewHolder.class, FooterCell.CustomViewModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder, data}, this, changeRedirect, false, 3272, new Class[]{CellContext.class, CustomViewHolder.class, FooterCell.CustomViewModel.class}, void.class);
            return;
        }
        // Adds no binding of its own; the model is handled entirely by the superclass.
        super.bindItem(cellContext, holder, data);
    }

    /**
     * 注册对应的ViewType
     */
    @Override
    public int getViewType() {
        return FeedCellType.FeedCellTypeConst.CUSTOM_VIEW;
    }
    
    /**
     * Empty hook reached from onViewAttached; a subclass must override it to act on attach.
     */
    public void onBindHolder(CellContext cellContext, CustomViewHolder holder) {
        
    }

    public void onUnbindHolder(CellContext cellContext, CustomViewHolder holder) {

    }

    public static class CustomViewHolder extends ItemBinder.BaseViewHolder2<FooterCell.CustomViewModel> {

        /**
         * Private, so only the enclosing cell class, through createCustomViewHolder, can build
         * one.
         */
        private CustomViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
