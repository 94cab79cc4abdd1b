package com.ss.android.m_videoplay.callback;

/**
 * What a media player manager tells its play controller: play requested, preparing, prepared,
 * playing, paused, progress, seek, loop, completion, cancel and release, info and error.
 */
public interface ControllerCallback {
    void onStartPlay();

    void onPrepare();

    void onPrepared();

    void onPlay();

    void onStart();

    void onResume();

    void onPause(int reason);

    void onSeekStart();

    void onSeekComplete(int position);

    void onPlayingUpdate(int position, int duration);

    void onProgress(int percent);

    void onSourceUpdate(String source);

    void onLoopPlay();

    void onComplete();

    void onCancelDone();

    void onRelease();

    void onRestoreView();

    boolean onError(int what, int extra);

    void onInfo(int what, int extra);
}
