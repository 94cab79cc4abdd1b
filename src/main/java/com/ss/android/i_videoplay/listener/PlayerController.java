/*
 * Declares what a player's controller offers: reports for playback events, ways to start playback,
 * and pause, stop and detach. Playback can start from a source with a cache key, from a chosen
 * VideoSettings variant with position and duration, or from a video id. Most methods take a
 * Context and the current PlayerParams, and state such as live, wide-video, mute or session id
 * comes in as arguments on each call. Which calls come first is left to the implementation.
 */
package com.ss.android.i_videoplay.listener;

import android.content.Context;

import com.ss.android.i_videoplay.model.PlayerParams;
import com.ss.android.i_videoplay.model.VideoSettings;

import org.json.JSONObject;

public interface PlayerController {

    void reportEnterFullScreen();

    void sendEvent(int status, final String videoId, final JSONObject json);

    void reportSeekStart(Context context);

    void reportInfo(Context context, int what, int extra, boolean fullscreen, boolean transform);

    void reportResume(final Context context, final PlayerParams params);

    void reportPause(final Context context, PlayerParams params, int reason);

    void playWithSource(final Context context, final PlayerParams params, boolean autoPlayIfCached, String cacheKey);

    void reportComplete(final Context context, VideoSettings settings, final PlayerParams params, int playDuration, boolean isVideoWide);

    void reportPrepare(final Context context, String sessionId, final PlayerParams params, boolean hasSessionFlag, boolean isStopped, boolean mute, boolean isVideoWide);

    void reportRelease(final Context context, boolean isLive);

    void reportStart(final Context context, boolean isPrepared, boolean isLive, final PlayerParams params, long elapsed, String sessionId, boolean isPreparing, String videoId);

    /**
     * playPosition and playDuration come as ints with no unit given here, beside the live and
     * wide-video flags.
     */
    void playSelected(VideoSettings settings, PlayerParams params, int playPosition, int playDuration, boolean isLive, boolean isVideoWide, Context context);

    void playByUrl(final String videoId, PlayerParams params, final boolean disablePlayParser);

    void reportDisplayChanged(boolean resumed, final Context context, PlayerParams params, boolean isVideoWide, boolean isLive);

    /**
     * The boolean result's meaning is set by the implementation; the arguments pass the error
     * codes with the session, mute and parser state at the time of the error.
     */
    boolean reportError(final Context context, int what, int extra, PlayerParams params, String sessionId, boolean isError, boolean mute, boolean disablePlayParser, String videoId);

    void pause();

    void reportExitFullScreen();

    void stop();

    /**
     * elapsed is the milliseconds since the play was asked for.
     */
    void reportStartPlay(long elapsed, boolean isLive);

    void detach(Context context);
}
