/*
 * Marker interface with a single refresh hook for video items.
 */
package com.evsaria.superb.video.player2;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

public interface VideoRefreshable extends Marker {
    void refresh();
}
