/*
 * Common base for feed cell models: it holds a cell id and a cell type, and getCellType returns
 * that type unless a subclass overrides it.
 */
package com.ss.android.huimai.pi_feedrepo.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public abstract class BaseFeedCell implements CellData {

    public static ChangeQuickRedirect changeQuickRedirect;

    private long cellId;

    private int cellType;

    @Override
    public int getCellType() {
        return cellType;
    }

    public long getCellId() {
        return cellId;
    }

}
