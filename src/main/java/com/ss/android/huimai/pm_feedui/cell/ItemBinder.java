/*
 * Base binder that turns the container's ViewHolderFactory callbacks into chains of overridable
 * hooks for RecyclerView items. Each callback passes through defaults that cast between raw
 * ViewHolder/Cell and the typed VH/C, ending in an empty or null-returning hook. Creation ends in
 * onCreateViewHolder, binding in onBindViewHolder, attach in trackShow, detach in onHide and
 * recycling in onRecycle. Around these chains, bindViewHolder stores the cell on the holder before
 * binding and onViewRecycled clears it before onRecycle.
 */
package com.ss.android.huimai.pm_feedui.cell;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolderFactory;

public abstract class ItemBinder<VH extends ItemBinder.BaseViewHolder2<C>, C extends Cell> implements ViewHolderFactory<VH, C> {
    /**
     * Static hook checked first in bindViewHolder and onViewRecycled; when PatchProxy accepts it,
     * the default body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void bindViewHolder(CellContext container, VH vh, C cell) {
        if (PatchProxy.isSupport(new Object[]{container, vh, cell}, this, patchRedirect, false, 3214, new Class[]{CellContext.class, BaseViewHolder2.class, Cell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, vh, cell}, this, patchRedirect, false, 3214, new Class[]{CellContext.class, BaseViewHolder2.class, Cell.class}, Void.TYPE);
            return;
        }
        // The cell is stored before any hook runs, so every binding hook sees the holder already
        // holding its item.
        vh.setItem(cell);
        // The cast to ViewHolder selects the raw bindItem overload, which starts the chain toward
        // onBindViewHolder.
        bindItem(container, (ViewHolder) vh, cell);
    }

    @Override
    public void onViewRecycled(CellContext container, VH viewHolder) {
        if (PatchProxy.isSupport(new Object[]{container, viewHolder}, this, patchRedirect, false, 3215, new Class[]{CellContext.class, BaseViewHolder2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, viewHolder}, this, patchRedirect, false, 3215, new Class[]{CellContext.class, BaseViewHolder2.class}, Void.TYPE);
            return;
        }
        // The item is cleared before onRecycle, so a recycled holder no longer refers to its last
        // cell.
        viewHolder.setItem(null);
        onRecycle(container, viewHolder);
    }

    // The binders name their hooks in several ways; each default hands on to the next, so a binder
    // overrides the one it names.

    @Override
    public VH createViewHolder(CellContext container, LayoutInflater inflater, ViewGroup parent) {
        return createHolder(container, inflater, parent);
    }

    @SuppressWarnings("unchecked")
    public VH createHolder(CellContext container, LayoutInflater inflater, ViewGroup parent) {
        // Unchecked: whatever onCreateViewHolder returns is treated as VH.
        return (VH) onCreateViewHolder(container, inflater, parent);
    }

    public ViewHolder onCreateViewHolder(CellContext container, LayoutInflater inflater, ViewGroup parent) {
        // Returns null by default, so every concrete binder must override one of the creation
        // hooks.
        return null;
    }

    @SuppressWarnings("unchecked")
    public void bindItem(CellContext container, ViewHolder vh, Cell cell) {
        // Casting back to VH and C selects the typed overload; a binder that overrides any step of
        // this chain without calling super cuts off every step after it, down to onBindViewHolder.
        bindItem(container, (VH) vh, (C) cell);
    }

    public void bindItem(CellContext container, VH vh, C cell) {
        bindData(container, (ViewHolder) vh, cell);
    }

    @SuppressWarnings("unchecked")
    public void bindData(CellContext container, ViewHolder vh, Cell cell) {
        bindData(container, (VH) vh, (C) cell);
    }

    public void bindData(CellContext container, VH vh, C cell) {
        bind(container, vh, cell);
    }

    public void bind(CellContext container, VH vh, C cell) {
        bindView2(container, vh, cell);
    }

    public void bindView2(CellContext container, VH vh, C cell) {
        onBindViewHolder(container, (ViewHolder) vh, cell);
    }

    public void onBindViewHolder(CellContext container, ViewHolder vh, Cell cell) {
    }

    @Override
    public void onViewAttached(CellContext container, VH vh) {
        onShow(container, vh);
    }

    public void onShow(CellContext container, VH vh) {
        trackShow(container, vh);
    }

    public void trackShow(CellContext container, VH vh) {
    }

    @Override
    public void onViewDetached(CellContext container, VH vh) {
        // The cast to ViewHolder selects onUnbind, whose default hands on to onHide.
        onUnbind(container, (ViewHolder) vh);
    }

    @SuppressWarnings("unchecked")
    public void onUnbind(CellContext container, ViewHolder vh) {
        onHide(container, (VH) vh);
    }

    public void onHide(CellContext container, VH vh) {
    }

    public void onRecycle(CellContext container, VH vh) {
    }

    /**
     * Holder keeping the view type given to its constructor and the cell set by bindViewHolder,
     * which onViewRecycled clears to null.
     */
    public static abstract class BaseViewHolder2<C extends Cell> extends RecyclerView.ViewHolder implements ViewHolder<C> {

        private C item;
        private int viewType;

        public BaseViewHolder2(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        public void setItem(C item) {
            this.item = item;
        }
    }
}
