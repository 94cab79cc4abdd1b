/*
 * Adapts player lifecycle callbacks to a GoodsVideoControllerView, which the constructor casts
 * from the given VideoBase. Most events set a state number on the view first and then call its
 * show, hide or loading methods. The order matters because showControls and resetState read that
 * state through refreshControlsState. setPlayerController hands the player to the view so the view
 * can query and control it. Several callbacks only log or do nothing.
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
public class CompactEventRouter implements PlayerView {

    private static String logTag = PlayerEventAdapter.class.getSimpleName();
    /**
     * Held as the concrete view type, so passing any other VideoBase to the constructor throws
     * ClassCastException.
     */
    private GoodsVideoControllerView target;
    private PlayerStateCallback playerController;

    public CompactEventRouter(VideoBase target) {
        this.target = (GoodsVideoControllerView) target;
    }

    /**
     * The controller is kept here for getPlayerController and is also passed on, because the
     * view's click, seek and progress code queries it directly.
     */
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
     * Replaces only the bottom margin of the view's timeline; the left, top and right margins are
     * kept.
     */
    @Override
    public void setTimeLineBottomPadding(int margin) {
       target.setTimeLineBottomPadding(margin);
    }


    /**
     * State 0 makes the view's next refresh hide the overlay, while the loading spinner stays
     * until onVideoStart hides it.
     */
    @Override
    public void onVideoPrepare() {
        Log.i(logTag, "onVideoPrepare");
        if (target != null) {
            target.setState(0);
            target.showLoading();
        }
    }


    /**
     * startProgressUpdates refreshes progress once and starts the 100 ms tick loop, which runs
     * while the player reports playing.
     */
    @Override
    public void onVideoStart() {
        Log.i(logTag, "onVideoStart");
        if (target != null) {
            target.setState(1);
            target.startProgressUpdates();
            target.hideLoading();
        }
    }

    /**
     * State 1 is set before showControls so the refresh shows the overlay and picks the play or
     * pause icon; the overlay then auto-hides after 2000 ms if playing.
     */
    @Override
    public void onVideoResume() {
        Log.i(logTag, "onVideoResume");
        if (target != null) {
            target.setState(1);
            target.showControls();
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


    @Override
    public void onVideoComplete() {
        Log.i(logTag, "onVideoComplete");
        if (target != null) {
            // Setting state 3 before showControls makes refreshControlsState run updateEndState.
            // That hides the play button and, in full screen, the timeline.
            target.setState(3);
            target.showControls();
            target.hideLoading();
        }
    }


    /**
     * resetState puts the view back to state 0 and clears the seek bar, the progress view and the
     * position text.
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
        // Leaves the state untouched, so whatever the last state hid stays hidden until the next
        // refresh.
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
    public void onResumeStart() {
        Log.i(logTag, "doResume");
    }

    /**
     * The duration arrives in seconds and must be set before resetState, which writes it to the
     * duration text; 90 becomes 90000 ms, shown as "01:30".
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
     * State 2 makes the refresh hide the play button, and showControls then schedules the
     * auto-hide even when the player is not playing.
     */
    @Override
    public void onBufferingStart() {
        Log.i(logTag, "onInfoBufferingStart");
        if (target != null) {
            target.setState(2);
            target.showControls();
            target.showLoading();
        }
    }

    /**
     * flag decides whether the overlay is shown again; with false, only the state and the spinner
     * change.
     */
    @Override
    public void onBufferingEnd(boolean flag) {
        Log.i(logTag, "onInfoBufferingEnd show = " + flag);
        if (target != null) {
            target.setState(1);
            target.hideLoading();
            if (flag) {
                target.showControls();
            }
        }
    }

    /**
     * A tap on a visible overlay hides it only while the player is playing; otherwise the tap
     * shows it.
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

    @Override
    public void setTitle(String text) {
    }

    @Override
    public void setVideoWatchCount(String count) {
    }
}
