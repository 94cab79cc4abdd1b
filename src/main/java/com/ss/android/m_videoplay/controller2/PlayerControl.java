/*
 * Declares the playback contract that a controller implements. It covers binding a video with its
 * params, start, resume, pause, seek and cancel, plus queries for position, duration, buffer
 * progress and the current id. It also covers unbinding and the registration of one callback and
 * three listeners. LocalMediaPlayerManager implements it.
 */
package com.ss.android.m_videoplay.controller2;

import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.i_videoplay.listener.PlayerController;
import com.ss.android.i_videoplay.listener.PlayerStatus;
import com.ss.android.i_videoplay.model.PlayerParams;
import com.ss.android.i_videoplay.model.VideoSettings;
import com.ss.android.m_videoplay.callback.ControllerCallback;

public interface PlayerControl {

    //播放的控制
    void setPlayerCallback(ControllerCallback playerCallback);

    void setPlayWhenReady(boolean playWhenReady);

    void play(VideoSettings param, PlayerParams videoPlayerParam);

    void start();

    void resume();

    void pause();

    void pauseWithoutCallback();

    void seekTo(int position);

    /**
     * LocalMediaPlayerManager passes this int through to its player core unchanged.
     */
    void cancelAllActions(int actionType);

    String getCurrentVideoId();

    boolean isPreparing();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getBufferProgress();

    void unbindPlayingInfo(VideoSettings videoSettings);

    //player回调
    void setStatusListener(PlayerController playerController);

    void setInfoListener(PlayerStatus playerStatus);

    void setVideoStateListener(PlayerStateCallback playerStateCallback);
}
