/*
 * Holds a process-wide registry of view holder factories keyed by view type and routes each holder
 * step (creation, binding, recycling, attach and detach) to the factory registered for that type.
 * Creation looks up by the viewType argument, while the other steps look up by the holder's own
 * getViewType, so a holder must report the type it was created under. An unregistered type never
 * throws: it logs an error, creation returns null, and the other steps do nothing.
 */
package com.ss.android.huimai.rvcontainerbase;

import android.support.v4.util.SparseArrayCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolderFactory;

public class ViewHolderManager {
    private static final String TAG = "b";

    private final SparseArrayCompat<ViewHolderFactory> holders = new SparseArrayCompat<>();

    private static final class InstanceHolder {
        /**
         * The nested holder class defers building the singleton until getInstance first touches
         * it, relying on class initialization.
         */
        private static final ViewHolderManager INSTANCE = new ViewHolderManager();
    }

    private ViewHolderManager() {
    }

    public static ViewHolderManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean hasViewType(int viewType) {
        return holders.get(viewType) != null;
    }

    public void registerFactory(ViewHolderFactory factory) {
        // Duplicates are dropped, so the first factory for a view type stays in place.
        if (factory == null || hasViewType(factory.getViewType())) {
            return;
        }
        holders.put(factory.getViewType(), factory);
    }

    public ViewHolder createViewHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent, int viewType) {
        ViewHolderFactory factory = holders.get(viewType);
        if (factory != null) {
            return factory.createViewHolder(cellContext, inflater, parent);
        }
        Log.e(TAG, "failed to create holder, unknown viewType: " + viewType);
        return null;
    }

    @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
    public void bindViewHolder(CellContext cellContext, ViewHolder holder, Cell cell) {
        // Holder and cell are passed through raw types, so a cell of another class than the
        // factory's type parameter fails only with a ClassCastException inside the factory call.
        ViewHolderFactory factory = holders.get(holder.getViewType());
        if (factory != null) {
            factory.bindViewHolder(cellContext, holder, cell);
        } else {
            Log.e(TAG, "failed to bind holder, unknown viewType: " + holder.getViewType());
        }
    }

    @SuppressWarnings("unchecked")
    public void notifyRecycled(CellContext cellContext, ViewHolder holder) {
        // Recycle, attach and detach follow the same lookup and log-on-miss pattern as binding.
        ViewHolderFactory factory = holders.get(holder.getViewType());
        if (factory != null) {
            factory.onViewRecycled(cellContext, holder);
        } else {
            Log.e(TAG, "failed to notify recycle, unknown viewType: " + holder.getViewType());
        }
    }

    @SuppressWarnings("unchecked")
    public void notifyAttached(CellContext cellContext, ViewHolder holder) {
        ViewHolderFactory factory = holders.get(holder.getViewType());
        if (factory != null) {
            factory.onViewAttached(cellContext, holder);
        } else {
            Log.e(TAG, "failed to notify attach, unknown viewType: " + holder.getViewType());
        }
    }

    @SuppressWarnings("unchecked")
    public void notifyDetached(CellContext cellContext, ViewHolder holder) {
        ViewHolderFactory factory = holders.get(holder.getViewType());
        if (factory != null) {
            factory.onViewDetached(cellContext, holder);
        } else {
            Log.e(TAG, "failed to notify detach, unknown viewType: " + holder.getViewType());
        }
    }
}
