package com.ss.android.i_videoplay.service;

import android.view.View;

import com.ss.android.i_videoplay.listener.PlayerCallback;

/**
 * The controls shown over the shared player: they take the player's events, are bound to the play
 * controller, and show the title and watch count of the video.
 */
public interface PlayerView extends PlayerCallback {
    void setPlayerController(PlayerStateCallback playerController);

    PlayerStateCallback getPlayerController();

    void setPlayListener(PlayerCallback listener);

    View getControllerLayout();

    void toggleController();

    void setTimeLineBottomPadding(int bottomPadding);

    void setTitle(String title);

    void setVideoWatchCount(String count);
}
