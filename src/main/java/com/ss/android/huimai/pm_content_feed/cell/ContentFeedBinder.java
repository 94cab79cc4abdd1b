/*
 * Gives feed cell binders default implementations of the container's ViewHolderFactory callbacks,
 * each forwarding through a fixed chain of overridable steps to a hook that does nothing or
 * returns null. The base bind stores the item and CellContext on a BaseViewHolder before its chain
 * runs, and the base recycle clears the item before its chain runs, so VH must be a BaseViewHolder
 * for those two paths. BaseViewHolder carries the bound item, context and view type;
 * BaseViewHolder2 is a separate type that selects its own bind overloads.
 */
package com.ss.android.huimai.pm_content_feed.cell;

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
import com.evsaria.android.utils.applog.AppLogHelper;

/**
 * Base binder for feed cells. It stores the bound item and context on the holder and drops the
 * item on recycle. Subclasses that override bindViewHolder must do this themselves.
 * The cells hook in under several names; each step hands on to the next one, so a cell overrides
 * the name it uses: create (createViewHolder, createViewHolder2, createHolder), bind
 * (bindViewHolder, bindCell, bind, bindContent), recycle (onViewRecycled, onRecycled,
 * recycleHolder), attach (onViewAttached, attachCell, attach, onImpression, reportExposure) and
 * detach (onViewDetached, detach, unbind).
 */
@SuppressWarnings("unchecked")
public abstract class ContentFeedBinder<VH extends ViewHolder<C>, C extends Cell> implements ViewHolderFactory<VH, C> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void bindViewHolder(CellContext cellContext, VH vh, C item) {
        if (PatchProxy.isSupport(new Object[]{cellContext, vh, item}, this, changeQuickRedirect, false, 2786, new Class[]{CellContext.class, ViewHolder.class, Cell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, vh, item}, this, changeQuickRedirect, false, 2786, new Class[]{CellContext.class, ViewHolder.class, Cell.class}, Void.TYPE);
            return;
        }
        ((BaseViewHolder) vh).setData(item);
        ((BaseViewHolder) vh).cellContext = cellContext;
        // Overloads are picked from the static type, so casting to ViewHolder sends this call
        // through bindCell(ViewHolder), then bind(ViewHolder), then bindContent, never into the
        // BaseViewHolder2 overloads, even when vh is a BaseViewHolder2.
        bindCell(cellContext, (ViewHolder) vh, item);
    }

    /**
     * The bind overloads for holders of type BaseViewHolder2 only store the item and context.
     */
    public void bindViewHolder(CellContext cellContext, BaseViewHolder2 vh, C item) {
        vh.setData(item);
        vh.cellContext = cellContext;
    }

    /**
     * Reached only by a caller whose holder is statically a BaseViewHolder2; the cast to C is
     * unchecked.
     */
    public void bindCell(CellContext cellContext, BaseViewHolder2 vh, Cell item) {
        bindViewHolder(cellContext, vh, (C) item);
    }

    public void bindCell(CellContext cellContext, ViewHolder vh, Cell item) {
        bind(cellContext, vh, item);
    }

    public void bind(CellContext cellContext, BaseViewHolder2 vh, Cell item) {
        bindViewHolder(cellContext, vh, (C) item);
    }

    /**
     * Both casts are unchecked, so a mismatched holder or item surfaces as a ClassCastException
     * only where a subclass's bindContent uses the typed value.
     */
    public void bind(CellContext cellContext, ViewHolder vh, Cell item) {
        bindContent(cellContext, (VH) vh, (C) item);
    }

    public void bindContent(CellContext cellContext, VH vh, C item) {
    }

    @Override
    public VH createViewHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder2(cellContext, inflater, parent);
    }

    public VH createViewHolder2(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        return createHolder(cellContext, inflater, parent);
    }

    /**
     * Default when no creation step is overridden: the container then receives null as the holder.
     */
    public VH createHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public void onViewAttached(CellContext cellContext, VH vh) {
        // The attach chain ends in reportExposure, which is empty here, so nothing is reported
        // unless a subclass overrides one of the steps.
        attachCell(cellContext, (ViewHolder) vh);
    }

    public void attachCell(CellContext cellContext, ViewHolder vh) {
        attach(cellContext, vh);
    }

    public void attach(CellContext cellContext, ViewHolder vh) {
        onImpression(cellContext, vh);
    }

    public void onImpression(CellContext cellContext, ViewHolder vh) {
        reportExposure(cellContext, (VH) vh);
    }

    public void reportExposure(CellContext cellContext, VH vh) {
    }

    @Override
    public void onViewDetached(CellContext cellContext, VH vh) {
        detach(cellContext, (ViewHolder) vh);
    }

    public void detach(CellContext cellContext, ViewHolder vh) {
        unbind(cellContext, vh);
    }

    public void unbind(CellContext cellContext, ViewHolder vh) {
    }

    /**
     * Called from onViewRecycled after the item has already been cleared.
     */
    public void onRecycled(CellContext cellContext, ViewHolder vh) {
        recycleHolder(cellContext, (VH) vh);
    }

    public void recycleHolder(CellContext cellContext, VH vh) {
    }

    public abstract static class BaseViewHolder<C extends Cell> extends RecyclerView.ViewHolder implements ViewHolder<C> {

        private C data;
        /**
         * Package-private so the binder writes it directly; recycling leaves it set, and only data
         * is cleared.
         */
        CellContext cellContext;
        private int viewType;
        private final AppLogHelper impressionTracker = new AppLogHelper();
        private final AppLogHelper clickTracker = new AppLogHelper();

        public BaseViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
        }

        @Override
        public int getViewType() {
            return this.viewType;
        }

        public void setData(C data) {
            this.data = data;
        }
    }

    /**
     * Adds no members; holders passed with this static type reach the bind overloads that store
     * data without calling bindContent.
     */
    public abstract static class BaseViewHolder2<C extends Cell> extends BaseViewHolder<C> {

        public BaseViewHolder2(View view, int viewType) {
            super(view, viewType);
        }
    }

    @Override
    public void onViewRecycled(CellContext cellContext, VH vh) {
        if (PatchProxy.isSupport(new Object[]{cellContext, vh}, this, changeQuickRedirect, false, 2787, new Class[]{CellContext.class, ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, vh}, this, changeQuickRedirect, false, 2787, new Class[]{CellContext.class, ViewHolder.class}, Void.TYPE);
            return;
        }
        ((BaseViewHolder) vh).setData(null);
        onRecycled(cellContext, (ViewHolder) vh);
    }

}
