/*
 * Single-method contract; AbsVideoPresenter calls requestPlay when its delayed message 1 is
 * handled.
 */
package com.evsaria.superb.video.presenter;

public interface PlayTrigger {
    /**
     * request play
     */
    void requestPlay();
}
