/*
 * Control contract: bind an activity, toggle the active state, and release.
 */
package com.evsaria.superb.video.player2;

import android.app.Activity;

public interface VideoPlayControl {

    void bindActivity(Activity activity);

    void setActive(boolean active);

    void release();

}
