/*
 * Read-only playback status: playing and prepared flags, plus the current position and duration as
 * ints.
 */
package com.evsaria.superb.video.state;

/**
 * 播放状态描述接口，如当前是否正在播放中
 */
public interface PlaybackState {

    boolean isPlaying();

    boolean isPrepared();

    int getCurrentPosition();

    int getDuration();

}
