/*
 * Creates and binds holders of one view type and handles their recycle, attach and detach events.
 * ViewHolderManager picks the factory by matching getViewType and forwards each step with the
 * shared CellContext.
 */
package com.ss.android.huimai.rvcontainerbase.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;

@SuppressWarnings("unchecked")
public interface ViewHolderFactory<VH extends ViewHolder<C>, C extends Cell> {
    int getViewType();
    void onViewRecycled(CellContext cellContext, VH holder);
    void bindViewHolder(CellContext cellContext, VH holder, C cell);
    VH createViewHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent);
    void onViewDetached(CellContext cellContext, VH holder);
    void onViewAttached(CellContext cellContext, VH holder);
}
