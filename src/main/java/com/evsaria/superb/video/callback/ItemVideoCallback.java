/*
 * Contract for video items: toggle foreground state, react to cell attach and detach, and answer
 * per cell whether playback may start.
 */
package com.evsaria.superb.video.callback;

import com.ss.android.huimai.rvcontainerbase.container.CellContext;

public interface ItemVideoCallback {

    void setInForeground(boolean inForeground);

    void onItemAttached(CellContext cellContext);

    void onItemDetached(CellContext cellContext);

    boolean canPlay(CellContext cellContext);

}
