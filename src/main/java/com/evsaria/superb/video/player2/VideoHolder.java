/*
 * Contract a list item's view holder implements so presenters can query, play and stop its video.
 */
package com.evsaria.superb.video.player2;

import android.view.View;

public interface VideoHolder {

    void play();

    boolean isActive();

    void stop();

    boolean isPrepared();

    int getState();

    View getItemView();

    boolean isLocked();

}
