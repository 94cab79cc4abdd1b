package com.evsaria.superb.video.controller;

import android.util.Log;
import android.view.View;

import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.i_videoplay.service.PlayerView;
import com.ss.android.i_videoplay.listener.PlayerCallback;
import com.evsaria.superb.video.player2.VideoBase;

/**
 *
 * 播放器事件消息转发器
 */
public class VideoEventRouter implements PlayerView {

    private static String logTag = PlayerEventAdapter.class.getSimpleName();
    /**
     * Any VideoBase that is not a VideoControllerView2 makes the constructor throw
     * ClassCastException.
     */
    private VideoControllerView2 target;
    private PlayerStateCallback playerController;


    /**
     * The target must be a VideoControllerView2, or the cast throws ClassCastException. A null
     * target passes the cast, and the guarded handlers below then do nothing.
     */
    public VideoEventRouter(VideoBase target) {
        this.target = (VideoControllerView2) target;
    }

    @Override
    public void setPlayerController(PlayerStateCallback playerController) {
        // Kept for getPlayerController and also passed to the view.
        this.playerController = playerController;
        target.setPlayerController(playerController);
    }

    @Override
    public PlayerStateCallback getPlayerController() {
        return playerController;
    }

    @Override
    public void setPlayListener(PlayerCallback iPlayListener) {
        target.setIPlayListener(iPlayListener);
    }

    @Override
    public View getControllerView() {
        if (target == null) {
            return null;
        }
        return target.getControllerView();
    }

    @Override
    public void toggleControls() {
        if (target == null) {
            return;
        }
        target.toggleControls();
    }

    /**
     * The margin is applied as the view's timeline bottom padding.
     */
    @Override
    public void setControllerMargin(int margin) {
       target.setTimeLineBottomPadding(margin);
    }

    @Override
    public void setVideoTitle(String text) {
        target.setVideoTitle(text);
    }

    /**
     * Prepare only logs here; the view's state and loading display first change on start.
     */
    @Override
    public void onVideoPrepare() {
        Log.i(logTag, "onVideoPrepare");
    }


    /**
     * State 1 comes first, then showToolbar, onPlaying and hideLoading are called in that order.
     */
    @Override
    public void onVideoStart() {
        Log.i(logTag, "onVideoStart");
        if (target != null) {
            target.setState(1);
            target.showToolbar();
            target.onPlaying();
            target.hideLoading();
        }
    }

    /**
     * setState(1) precedes showControls so the view has the resumed state when it shows its
     * controls.
     */
    @Override
    public void onVideoResume() {
        Log.i(logTag, "onVideoResume");
        if (target != null) {
            target.setState(1);
            target.showControls();
        }
    }


    /**
     * Only a positive pos moves the state to 1; 0 or a negative value leaves it as it was.
     */
    @Override
    public void onVideoPause(int pos) {
        Log.i(logTag, "onVideoPause");
        if (pos > 0 && target != null) {
            target.setState(1);
        }
    }


    /**
     * State 3 is set before showControls, and loading is hidden last.
     */
    @Override
    public void onVideoComplete() {
        Log.i(logTag, "onVideoComplete");
        if (target != null) {
            target.setState(3);
            target.showControls();
            target.hideLoading();
        }
    }


    /**
     * Controls are hidden before reset clears the view.
     */
    @Override
    public void onVideoRelease() {
        Log.i(logTag, "onVideoRelease");
        if (target != null) {
            target.hideControls();
            target.reset();
        }
    }


    @Override
    public void onVideoOver() {
        Log.i(logTag, "onVideoOver");
    }

    /**
     * Entering full screen calls showExitFullScreen, and exiting calls showEnterFullScreen, so
     * each change calls the method named for the opposite move.
     */
    @Override
    public void onEnterFullScreen() {
        Log.i(logTag, "onEnterFullScreen");
        if (target != null) {
            target.showExitFullScreen();
        }
    }


    @Override
    public void onExitFullScreen() {
        Log.i(logTag, "onExitFullScreen");
        if (target != null) {
            target.showEnterFullScreen();
        }
    }

    @Override
    public void onSetMute(boolean mute) {
        Log.i(logTag, "onSetMute");
        if (target != null) {
            target.setMuted(mute);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onVideoError(String msg) {

    }

    @Override
    public void onSeekProgress(int progress) {
        Log.i(logTag, "onSeekProgress progress = " + progress);
    }

    @Override
    public void onReplay() {
        Log.i(logTag, "onReplay");
        target.hideControls();
    }

    @Override
    public void onLoopPlay() {
        Log.i(logTag, "onLoopPlay");
        if (target != null) {
            target.setState(1);
            target.showControls();
            target.hideLoading();
        }
    }

    @Override
    public void onSeekStart() {
        Log.i(logTag, "onSeekStart");
    }

    @Override
    public void onSeekComplete() {
        Log.i(logTag, "onSeekComplete");
    }

    @Override
    public void doResume() {
        Log.i(logTag, "doResume");
    }

    /**
     * setDuration must come before reset so the reset uses the new duration.
     */
    @Override
    public void doPlay(int duration) {
        Log.i(logTag, "doPlay");
        if (target != null) {
            target.setDuration(duration);
            target.reset();
        }
    }



    /**
     * State 2 is set before showControls, and loading is shown after it.
     */
    @Override
    public void onInfoBufferingStart() {
        Log.i(logTag, "onInfoBufferingStart");
        if (target != null) {
            target.setState(2);
            target.showControls();
            target.showLoading();
        }
    }

    /**
     * flag decides only whether the controls are shown again; the state and the loading display
     * change either way.
     */
    @Override
    public void onInfoBufferingEnd(boolean flag) {
        Log.i(logTag, "onInfoBufferingEnd show = " + flag);
        if (target != null) {
            target.setState(1);
            target.hideLoading();
            if (flag) {
                target.showControls();
            }
        }
    }

    @Override
    public void onSurfaceViewClicked() {
        Log.i(logTag, "onSurfaceViewClicked");
        if (target != null) {
            target.toggleControls();
        }
    }

    @Override
    public void onQualityChanged(int quality) {

    }

    @Override
    public void onBackgroundPlayChanged(boolean backgroundPlay) {

    }

}
