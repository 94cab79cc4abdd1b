/*
 * A holder tagged with the view type that routes its factory callbacks.
 */
package com.ss.android.huimai.rvcontainerbase.viewholder;

import com.ss.android.huimai.rvcontainerbase.cell.Cell;

public interface ViewHolder<C extends Cell> {
    int getViewType();
}
