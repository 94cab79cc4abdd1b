/*
 * A list item exposing a view type and its typed data.
 */
package com.ss.android.huimai.rvcontainerbase.cell;

import com.ss.android.huimai.rvcontainerbase.container.CellData;

public interface Cell<D extends CellData> {
    int getViewType();
    D getData();
}
