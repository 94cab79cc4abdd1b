/*
 * Item data whose cell type selects the factory building its Cell.
 */
package com.ss.android.huimai.rvcontainerbase.container;

public interface CellData {
    int getCellType();
}
