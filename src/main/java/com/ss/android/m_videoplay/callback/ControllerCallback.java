package com.ss.android.m_videoplay.callback;

/**
 * What a media player manager tells its play controller: play requested, preparing, prepared,
 * playing, paused, progress, seek, loop, completion, cancel and release, info and error.
 */
public interface ControllerCallback {
    void onStartPlay();

    void onPrepare2();

    void onPrepared2();

    void onPlay();

    void onStart2();

    void onResume2();

    void onPause2(int reason);

    void onSeekStart2();

    void onSeekComplete2(int position);

    void onPlayingUpdate2(int position, int duration);

    void onProgress(int percent);

    void onSourceUpdate(String source);

    void onLoopPlay2();

    void onComplete2();

    void onCancelDone();

    void onRelease2();

    void onRestoreView();

    boolean onError2(int what, int extra);

    void onInfo2(int what, int extra);
}
