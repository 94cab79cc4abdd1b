/*
 * Keeps one process-wide registry of cell factories keyed by view type, and builds a Cell for a
 * CellData by finding the factory whose view type equals the data's cell type. A factory must be
 * registered before createCell is asked for its type; otherwise createCell logs and returns null.
 */
package com.ss.android.huimai.rvcontainerbase;

import android.support.v4.util.SparseArrayCompat;
import android.util.Log;

import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class CellFactoryManager {
    private static final String TAG = "a";

    private final SparseArrayCompat<CellFactory> factories = new SparseArrayCompat<>();

    private static final class InstanceHolder {
        private static final CellFactoryManager INSTANCE = new CellFactoryManager();
    }

    private CellFactoryManager() {
    }

    public static CellFactoryManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean hasFactory(int viewType) {
        return factories.get(viewType) != null;
    }

    public void register(CellFactory factory) {
        // The first factory registered for a view type stays; later ones with the same type, and
        // null factories, are silently ignored.
        if (factory == null || hasFactory(factory.getViewType())) {
            return;
        }
        factories.put(factory.getViewType(), factory);
    }

    @SuppressWarnings("unchecked")
    public Cell createCell(CellData cellData) {
        if (cellData == null) {
            return null;
        }
        // Null data also yields null, before any lookup.
        CellFactory factory = factories.get(cellData.getCellType());
        if (factory != null) {
            return factory.createCell(cellData);
        }
        Log.e(TAG, "failed to create cell, unknown cellType: " + cellData.getCellType());
        return null;
    }
}
