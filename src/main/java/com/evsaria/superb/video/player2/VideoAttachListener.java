/*
 * Marker interface whose implementers are handed a View and a VideoHolder to attach.
 */
package com.evsaria.superb.video.player2;

import android.view.View;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

public interface VideoAttachListener extends Marker {
    void attachView(View view);

    void attachHolder(VideoHolder videoHolder);
}
