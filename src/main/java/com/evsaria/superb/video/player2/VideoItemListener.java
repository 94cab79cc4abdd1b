/*
 * Marker interface told, with the cell context, when a video item is attached to or detached from
 * its list.
 */
package com.evsaria.superb.video.player2;

import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.container.Marker;

public interface VideoItemListener extends Marker {

    void onItemAttached(CellContext cellContext);

    void onItemDetached(CellContext cellContext);

}
