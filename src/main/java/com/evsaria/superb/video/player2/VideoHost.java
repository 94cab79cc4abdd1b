package com.evsaria.superb.video.player2;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

/**
 * Marks an activity that hosts the feed's inline videos under its own top bar: the feed video
 * controller then keeps the videos clear of the area that the bar covers.
 */
public interface VideoHost extends Marker {
}
