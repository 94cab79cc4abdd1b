/*
 * Marker interface for reporting named video events, optionally with the current position and
 * duration.
 */
package com.evsaria.superb.video.player2;

import com.ss.android.huimai.rvcontainerbase.container.Marker;

public interface VideoEventReporter extends Marker {
    void reportEvent(String event);

    void reportProgress(String event, int videoCurrentPosition, int videoDuration);
}
