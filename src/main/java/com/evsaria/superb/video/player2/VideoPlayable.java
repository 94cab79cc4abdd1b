/*
 * Marker interface for items that take a VideoModel, can be prepared and report whether they are
 * available.
 */
package com.evsaria.superb.video.player2;

import com.evsaria.android.base.model.VideoModel;
import com.ss.android.huimai.rvcontainerbase.container.Marker;

public interface VideoPlayable extends Marker {
    void prepare();

    void setVideoModel(VideoModel videoModel);

    boolean isAvailable();
}
