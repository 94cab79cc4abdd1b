package com.evsaria.superb.video;

import android.content.Context;

import com.evsaria.superb.video.state.PlaybackState;

/**
 * Holds the video settings that the application hands in at start (PlaybackState): whether
 * videos auto-play on Wi-Fi (isReady) and off it (isPlaying), and the duration thresholds.
 * Without settings every answer is false or 0.
 */
public class VideoManager {
    private static final VideoManager INSTANCE = new VideoManager();

    private Context appContext;
    private PlaybackState settings;

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, PlaybackState settings) {
        INSTANCE.appContext = context != null ? context.getApplicationContext() : null;
        INSTANCE.settings = settings;
    }

    public boolean isReady() {
        return settings != null && settings.isPrepared();
    }

    public boolean isPlaying() {
        return settings != null && settings.isPlaying();
    }

    public int getPosition() {
        return settings != null ? settings.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return settings != null ? settings.getDuration() : 0;
    }

    /**
     * The settings are read on each call, so nothing is held between checks; this leaves them in
     * place.
     */
    public void release() {
    }
}
