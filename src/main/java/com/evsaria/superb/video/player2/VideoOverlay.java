/*
 * Marker interface exposing a FrameLayout used as the video overlay.
 */
package com.evsaria.superb.video.player2;

import android.widget.FrameLayout;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

public interface VideoOverlay extends Marker {
    FrameLayout getOverlay();
}
