/*
 * Marker interface exposing the FrameLayout that presenters pass to the player helper's attach.
 */
package com.evsaria.superb.video.player2;

import android.widget.FrameLayout;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

public interface VideoContainer extends Marker {
    FrameLayout getContainer();
}
