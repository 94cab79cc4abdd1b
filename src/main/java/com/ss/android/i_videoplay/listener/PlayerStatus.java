package com.ss.android.i_videoplay.listener;

/**
 * Read-only state queries. Nothing here changes playback.
 */
public interface PlayerStatus {

    /**
     * Check if current media player is playing
     * @return true for playing, false otherwise
     */
    boolean isPlaying();

    boolean isLoading();

    boolean isPaused();
}
