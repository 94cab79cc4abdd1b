package com.ss.android.i_videoplay.listener;

/**
 * Events a player reports to its owner. PlayerParams holds the registered callback only weakly, so
 * the caller must keep its own strong reference or the callbacks stop once it is collected.
 */
public interface PlayerCallback {
    /**
     * call when the video starts preparing
     */
    void onVideoPrepare();

    /**
     * call when a looping video starts over
     */
    void onLoopPlay();

    /**
     * call when a seek starts
     */
    void onSeekStart();

    /**
     * call when a seek completes
     */
    void onSeekComplete();

    /**
     * call when the player starts buffering
     */
    void onBufferingStart();

    /**
     * call when the video surface is clicked in full screen
     */
    void onControlClick();

    /**
     * call when video paused
     * @param reason the pause reason the controller got
     */
    void onVideoPause(int reason);

    void onVideoError(int what, int extra);

    void onMuteChanged(boolean mute);

    void onVideoStart();

    void onPlayProgressChanged(int percent);

    void onControllerVisibilityChanged(boolean visible);

    void onVideoResume();

    void onBufferingEnd(boolean showControls);

    void onSeekProgressChanged(int progress);

    void onVideoComplete();

    void onPlayStart(int duration);

    void onVideoRelease();

    void onVideoOver();

    void onEnterFullScreen();

    void onExitFullScreen();

    void onReplay();

    void onResumeStart();

    /**
     * For {@link PlayerCallback} adapter.
     */
    class PlayerCallbackAdapter implements PlayerCallback {
        /**
         * Every method here is a no-op, so a subclass overrides only the events it handles and any
         * other event is silently dropped.
         */
        @Override
        public void onVideoPrepare() { }

        @Override
        public void onLoopPlay() { }

        @Override
        public void onSeekStart() { }

        @Override
        public void onSeekComplete() { }

        @Override
        public void onBufferingStart() { }

        @Override
        public void onControlClick() { }

        @Override
        public void onVideoPause(int reason) { }

        @Override
        public void onVideoError(int what, int extra) { }

        @Override
        public void onMuteChanged(boolean mute) { }

        @Override
        public void onVideoStart() { }

        @Override
        public void onPlayProgressChanged(int percent) { }

        @Override
        public void onControllerVisibilityChanged(boolean visible) { }

        @Override
        public void onVideoResume() { }

        @Override
        public void onBufferingEnd(boolean showControls) { }

        @Override
        public void onSeekProgressChanged(int progress) { }

        @Override
        public void onVideoComplete() { }

        @Override
        public void onPlayStart(int duration) { }

        @Override
        public void onVideoRelease() { }

        @Override
        public void onVideoOver() { }

        @Override
        public void onEnterFullScreen() { }

        @Override
        public void onExitFullScreen() { }

        @Override
        public void onReplay() { }

        @Override
        public void onResumeStart() { }
    }
}
