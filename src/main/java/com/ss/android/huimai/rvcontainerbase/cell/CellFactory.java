/*
 * Builds one typed Cell from matching data, registered by view type.
 */
package com.ss.android.huimai.rvcontainerbase.cell;

import com.ss.android.huimai.rvcontainerbase.container.CellData;

public interface CellFactory<C extends Cell<D>, D extends CellData> {
    int getViewType();
    C createCell(D data);
}
