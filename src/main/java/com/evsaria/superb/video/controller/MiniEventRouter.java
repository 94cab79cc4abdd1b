/*
 * Forwards player lifecycle callbacks to a GoodsVideoControllerView2, which the constructor casts
 * from the given VideoBase. Most events set a state number on the view and then call its control
 * or buffering methods, with setState always placed before showControls or resetState. Resume and
 * loop events only set the state, and the timeline padding request is passed to the view as a play
 * button top margin. Title and watch count are ignored.
 */
package com.evsaria.superb.video.controller;

import android.util.Log;
import android.view.View;

import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.i_videoplay.service.PlayerView;
import com.ss.android.i_videoplay.listener.PlayerCallback;
import com.evsaria.superb.video.player2.VideoBase;

/**
 *
 * 精简播放器事件消息转发器
 */
public class MiniEventRouter implements PlayerView {

    private static String logTag = PlayerEventAdapter.class.getSimpleName();
    /**
     * Any VideoBase that is not a GoodsVideoControllerView2 makes the constructor throw
     * ClassCastException.
     */
    private GoodsVideoControllerView2 target;
    private PlayerStateCallback playerController;

    public MiniEventRouter(VideoBase target) {
        this.target = (GoodsVideoControllerView2) target;
    }

    @Override
    public void setPlayerController(PlayerStateCallback playerController) {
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
    public View getControllerLayout() {
        if (target == null) {
            return null;
        }
        return target.getControllerView();
    }

    @Override
    public void toggleController() {
        if (target == null) {
            return;
        }
        target.toggleControls();
    }

    /**
     * The margin goes to setPlayBtnTopMargin, so the interface's timeline padding value becomes
     * the play button's top margin.
     */
    @Override
    public void setTimeLineBottomPadding(int margin) {
       target.setPlayBtnTopMargin(margin);
    }


    /**
     * State 0 is set before showBuffering; the buffering display is cleared by hideBuffering on
     * start, completion or buffering end.
     */
    @Override
    public void onVideoPrepare() {
        Log.i(logTag, "onVideoPrepare");
        if (target != null) {
            target.setState(0);
            target.showBuffering();
        }
    }


    /**
     * Sets state 1, starts the view's progress display, then hides buffering, in that order.
     */
    @Override
    public void onVideoStart() {
        Log.i(logTag, "onVideoStart");
        if (target != null) {
            target.setState(1);
            target.showProgressAndUpdate();
            target.hideBuffering();
        }
    }

    /**
     * Only the state changes; no show or hide call is made on resume.
     */
    @Override
    public void onVideoResume() {
        Log.i(logTag, "onVideoResume");
        if (target != null) {
            target.setState(1);
        }
    }


    @Override
    public void onVideoPause(int reason) {
        Log.i(logTag, "onVideoPause");
        // A pause with reason 0 leaves the state unchanged.
        if (reason > 0 && target != null) {
            target.setState(1);
        }
    }


    /**
     * State 3 is set before showControls, so the view already holds the completion state when it
     * shows its controls.
     */
    @Override
    public void onVideoComplete() {
        Log.i(logTag, "onVideoComplete");
        if (target != null) {
            target.setState(3);
            target.showControls();
            target.hideBuffering();
        }
    }


    /**
     * Controls are hidden before resetState clears the view.
     */
    @Override
    public void onVideoRelease() {
        Log.i(logTag, "onVideoRelease");
        if (target != null) {
            target.hideControls();
            target.resetState();
        }
    }


    @Override
    public void onVideoOver() {
        Log.i(logTag, "onVideoOver");
    }

    @Override
    public void onEnterFullScreen() {
    }


    @Override
    public void onExitFullScreen() {
    }

    @Override
    public void onMuteChanged(boolean mute) {
        Log.i(logTag, "onSetMute");
        if (target != null) {
            target.setMuted(mute);
        }
    }

    @Override
    public void onVideoError(int what, int extra) {

    }

    @Override
    public void onPlayProgressChanged(int percent) {

    }

    @Override
    public void onSeekProgressChanged(int progress) {
        Log.i(logTag, "onSeekProgress progress = " + progress);
    }

    @Override
    public void onReplay() {
        Log.i(logTag, "onReplay");
        target.hideControls();
    }

    /**
     * A loop restart only moves the state to 1, leaving the controls and buffering display as they
     * were.
     */
    @Override
    public void onLoopPlay() {
        Log.i(logTag, "onLoopPlay");
        if (target != null) {
            target.setState(1);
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
    public void onResumeStart() {
        Log.i(logTag, "doResume");
    }

    /**
     * The duration is forwarded before resetState so the reset sees the new length.
     */
    @Override
    public void onPlayStart(int duration) {
        Log.i(logTag, "doPlay");
        if (target != null) {
            target.setDuration(duration);
            target.resetState();
        }
    }



    /**
     * State 2 is set before showControls, and the buffering display is shown last.
     */
    @Override
    public void onBufferingStart() {
        Log.i(logTag, "onInfoBufferingStart");
        if (target != null) {
            target.setState(2);
            target.showControls();
            target.showBuffering();
        }
    }

    /**
     * The state returns to 1 and buffering is hidden in every case; flag decides only whether
     * showControls runs.
     */
    @Override
    public void onBufferingEnd(boolean flag) {
        Log.i(logTag, "onInfoBufferingEnd show = " + flag);
        if (target != null) {
            target.setState(1);
            target.hideBuffering();
            if (flag) {
                target.showControls();
            }
        }
    }

    /**
     * Surface taps are forwarded as a toggle of the view's controls.
     */
    @Override
    public void onControlClick() {
        Log.i(logTag, "onSurfaceViewClicked");
        if (target != null) {
            target.toggleControls();
        }
    }

    @Override
    public void onControllerVisibilityChanged(boolean visible) {

    }

    public void onBackgroundPlayChanged(boolean backgroundPlay) {

    }

    // mini 不支持
    @Override
    public void setTitle(String text) {
    }

    @Override
    public void setVideoWatchCount(String count) {
    }
}
