/*
 * Turns player lifecycle callbacks from the PlayerView interface into calls on a
 * VideoControllerView2, obtained by casting the VideoBase given to the constructor. Many events
 * first set a numeric state from 0 to 3 on the view, then show or hide its controls and buffering
 * indicator. The controller passed to setPlayerController is kept here for getPlayerController and
 * also handed to the view. Every handler logs its event name under TAG.
 */
package com.evsaria.superb.video.controller;

import android.util.Log;
import android.view.View;

import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.i_videoplay.service.PlayerView;
import com.ss.android.i_videoplay.listener.PlayerCallback;
import com.evsaria.superb.video.player2.VideoBase;

public class PlayerEventAdapter implements PlayerView {

    private static String TAG = "g";

    private VideoControllerView2 view;

    /**
     * Kept only so getPlayerController can return it; the view gets its own reference.
     */
    private PlayerStateCallback playerController;

    public PlayerEventAdapter(VideoBase view) {
        // The cast means any VideoBase that is not a VideoControllerView2 makes the constructor
        // throw ClassCastException.
        this.view = (VideoControllerView2) view;
    }

    @Override
    public void setPlayerController(PlayerStateCallback playerController) {
        this.playerController = playerController;
        view.setPlayerController(playerController);
    }

    @Override
    public PlayerStateCallback getPlayerController() {
        return this.playerController;
    }

    @Override
    public void setPlayListener(PlayerCallback listener) {
        view.setIPlayListener(listener);
    }

    @Override
    public View getControllerLayout() {
        // Returns null when there is no view to host the controls.
        if(view == null) return null;
        return view.getControllerView();
    }

    @Override
    public void toggleController() {
        if (view == null) {
            return;
        }
        view.toggleControls();
    }

    @Override
    public void onVideoPrepare() {
        Log.i(TAG, "onVideoPrepare");
        if (view != null) {
            // Preparation puts the view in state 0 with the buffering indicator up until
            // onVideoStart.
            view.setState(0);
            view.showBuffering();
        }
    }

    @Override
    public void onVideoStart() {
        Log.i(TAG, "onVideoStart");
        if (view != null) {
            // Start moves to state 1, starts progress updates on the view, then removes the
            // buffering indicator.
            view.setState(1);
            view.startProgressUpdates();
            view.hideBuffering();
        }
    }

    @Override
    public void onVideoResume() {
        Log.i(TAG, "onVideoResume");
        if (view != null) {
            view.setState(1);
            view.showControls();
        }
    }

    @Override
    public void onVideoPause(int reason) {
        Log.i(TAG, "onVideoPause");
        // Only a positive reason sets state 1. A 0 leaves the current state unchanged.
        if(reason > 0 && view != null) {
            view.setState(1);
        }
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
        if (view != null) {
            // Completion sets state 3 and brings the controls up, with no buffering indicator.
            view.setState(3);
            view.showControls();
            view.hideBuffering();
        }
    }

    @Override
    public void onVideoRelease() {
        Log.i(TAG, "onVideoRelease");
        if (view != null) {
            // Release hides the controls before resetting the view.
            view.hideControls();
            view.reset();
        }
    }

    @Override
    public void onVideoOver() {
        Log.i(TAG, "onVideoOver");
    }

    @Override
    public void onEnterFullScreen() {
        Log.i(TAG, "onEnterFullScreen");
        if (view != null) {
            view.onEnterFullScreen();
        }
    }

    @Override
    public void onExitFullScreen() {
        Log.i(TAG, "onExitFullScreen");
        if (view != null) {
            view.onExitFullScreen();
        }
    }

    @Override
    public void onMuteChanged(boolean muted) {
        Log.i(TAG, "onSetMute");
        if(view != null) {
            view.setMuted(muted);
        }
    }

    @Override
    public void onSeekProgressChanged(int progress) {
        Log.i(TAG, "onSeekProgress progress = " + progress);
    }

    @Override
    public void onReplay() {
        Log.i(TAG, "onReplay");
        view.hideControls();
    }

    @Override
    public void onLoopPlay() {
        Log.i(TAG, "onLoopPlay");
        if (view != null) {
            view.setState(1);
            view.showControls();
            view.hideBuffering();
        }
    }

    @Override
    public void onSeekStart() {
        Log.i(TAG, "onSeekStart");
    }

    @Override
    public void onSeekComplete() {
        Log.i(TAG, "onSeekComplete");
    }

    @Override
    public void onResumeStart() {
        Log.i(TAG, "doResume");
    }

    @Override
    public void onPlayStart(int duration) {
        Log.i(TAG, "doPlay");
        if (view != null) {
            // The new duration reaches the view before the reset.
            view.setDuration(duration);
            view.reset();
        }
    }

    @Override
    public void onBufferingStart() {
        Log.i(TAG, "onInfoBufferingStart");
        if (view != null) {
            // Buffering sets state 2 and shows both the controls and the indicator.
            view.setState(2);
            view.showControls();
            view.showBuffering();
        }
    }

    @Override
    public void onBufferingEnd(boolean show) {
        Log.i(TAG, "onInfoBufferingEnd show = " + show);
        if (view != null) {
            // Buffering end returns to state 1; the controls are shown only when the caller asks
            // for it.
            view.setState(1);
            view.hideBuffering();
            if (show) {
                view.showControls();
            }
        }
    }

    @Override
    public void onControlClick() {
        // A tap on the video surface toggles the controls, as toggleController does.
        Log.i(TAG, "onSurfaceViewClicked");
        if (view != null) {
            view.toggleControls();
        }
    }


    @Override
    public void onVideoError(int what, int extra) {

    }

    @Override
    public void onPlayProgressChanged(int percent) {

    }

    @Override
    public void onControllerVisibilityChanged(boolean visible) {

    }

    @Override
    public void setTimeLineBottomPadding(int bottomPadding) {
        // The bottom padding, title and watch count below are passed straight to the view.
        view.setTimeLineBottomPadding(bottomPadding);
    }

    @Override
    public void setTitle(String title) {
        view.setTitle(title);
    }

    @Override
    public void setVideoWatchCount(String count) {
        view.setVideoWatchCount(count);
    }
}
