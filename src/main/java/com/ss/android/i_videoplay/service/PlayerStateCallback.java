package com.ss.android.i_videoplay.service;

import com.bytedance.ies.sm.service.ServiceInfo;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.ss.android.i_videoplay.config.RoundCornerConfig;
import com.ss.android.i_videoplay.listener.PlayerCallback;
import com.ss.android.i_videoplay.listener.PlayerController;
import com.ss.android.i_videoplay.listener.PlayerDataProvider;
import com.ss.android.i_videoplay.listener.PlayerStatus;
import com.ss.android.i_videoplay.model.PlayerParams;
import com.ss.android.i_videoplay.model.VideoSettings;

/**
 * The play control service: one shared player that a page sets up in its container, binds a
 * video to, and drives (play, pause, seek, full screen, mute), with the controls that show it.
 */
@ServiceInfo(className = "com.ss.android.m_videoplay.VideoPlayModule",
        name = "com.ss.android.m_videoplay")
public interface PlayerStateCallback {
    void onContextChanged(Context context);

    void setUpEnv(Context context, FrameLayout parentView);

    boolean isSameContext(Context otherContext);

    void cleanEnv(Context otherContext);

    void restoreStatus();

    void releaseLoader();

    void setEventListener(PlayerController videoEventListener);

    void setPlayStateListener(PlayerStatus playStateListener);

    void setPlayerListener(PlayerDataProvider playerListener);

    void bindPlayer(VideoSettings videoInfo, PlayerParams playerItem);

    void replay();

    void resume();

    void pause();

    int getCurrentPosition();

    int getDuration();

    void seekTo(int msec);

    boolean isPlaying();

    boolean isPaused();

    boolean isCompleted();

    int getBufferPercent();

    void enterFullScreen();

    void exitFullScreen();

    boolean isFullScreen();

    void updateLayout();

    boolean isCurrentPlayItem(Object tag);

    void setRootMargin(Rect rootMargin);

    PlayerCallback getPlayerCallback();

    void setPendingMute(boolean mute);

    PlayerView getPlayerView();

    void setPlayerView(PlayerView playerView);

    void clearCover();

    void setRoundCornerConfig(RoundCornerConfig roundCornerConfig);
}
