/*
 * Drives the overlay controls drawn over a video player: a play/pause button, a seek bar with time
 * labels, a full-screen toggle, a mute button and a thin progress strip shown while the full
 * controls are hidden. User actions are forwarded to the PlayerStateCallback set with
 * setPlayerController, and visibility changes and progress are reported to the PlayerCallback.
 * Progress is refreshed by a self-rescheduling MSG_UPDATE_PROGRESS message that stops once
 * playback is not running, and MSG_HIDE_CONTROLLER hides the controls after a delay. The integer
 * state picks which views updateViewsForState shows, and the seeking flag keeps progress polling
 * from moving the seek bar while the user drags it.
 */
package com.evsaria.superb.video.controller;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.d;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.i_videoplay.listener.PlayerCallback;
import com.ss.android.i_videoplay.listener.PlayerStatus;
import com.evsaria.superb.video.R;
import com.evsaria.superb.video.VideoViewUtils;
import com.evsaria.superb.video.player2.VideoBase;
import com.evsaria.superb.video.widget.GifClipView;

import java.util.Locale;

/**
 * Inflates its own layout in the constructor, so every view field is set before any public method
 * runs; handleMsg receives the two message codes this class queues.
 */
public class VideoControllerView2 extends RelativeLayout implements d.a_2, VideoBase {

    private static final String TAG = "MediaPlay_VideoControllerView";
    private static final int MSG_UPDATE_PROGRESS = 1;
    private static final int MSG_HIDE_CONTROLLER = 2;
    /**
     * How long the controls stay up after showControls while playing or in state 2, in
     * milliseconds.
     */
    private static final long HIDE_CONTROLLER_DELAY = 2000;
    /**
     * Target spacing between progress refreshes in milliseconds; handleMsg aligns each refresh to
     * the next multiple of this in playback position.
     */
    private static final long PROGRESS_UPDATE_INTERVAL = 100;

    private View controllerView;
    private View exitFullScreenView;
    private TextView watchCountView;

    private TextView playPositionView;
    private TextView durationView;
    private SeekBar playSeekBar;
    private GifClipView playProgressView;
    private ImageView playView;
    private View timelineLayout;

    private TextView coverTitle;
    private TextView fullScreenTitle;

    private TextView fullScreenButton;
    private ProgressBar bufferProgress;

    private ImageView muteButton;

    private PlayerStateCallback playerController;
    private d handler = new d(this);

    private boolean showMute;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, syncProgress leaves
     * the seek bar and labels alone so the thumb follows the finger.
     */
    private boolean seeking = false;
    /**
     * Tracks whether showControls has made the controller visible; toggleControls and handleMsg
     * branch on it.
     */
    private boolean controlsShown = false;
    /**
     * Selects the view layout applied in updateViewsForState; reset puts it back to 0, and
     * onEnterFullScreen and onExitFullScreen only touch the controller visibility when it is 3.
     */
    private int state = 0;
    /**
     * Duration set by setDuration, used for the duration label after reset and as the seek
     * fallback when the player reports a duration of 0.
     */
    private int durationMs;
    private boolean muted = false;
    private boolean autoPlay = false;
    /**
     * Last whole percentage sent to onPlayProgressChanged, so the listener hears each percentage
     * only once.
     */
    private int lastProgress;
    private PlayerCallback playListener;
    private boolean gifMode;
    private PlayerStatus videoPlayConfig;
    /**
     * Set to true by each play/pause click and readable through isPaused; setPauseVideo can
     * overwrite it from outside.
     */
    private boolean playPauseClicked;
    private boolean inited;
    /**
     * When true, the thin progress strip is kept hidden in startProgressUpdates and hideControls.
     */
    private boolean hideProgress = false;
    private com.evsaria.superb.video.player2.VideoEventReporter toolbarClickListener;

    /**
     * Does not change the icon itself; it asks the player for the opposite of the current muted
     * value, and the icon follows once setMuted is called with the new value.
     */
    private OnClickListener muteClickListener = new OnClickListener() {
        public void onClick(View arg0) {
            if (playerController == null) {
                return;
            }
            playerController.setPendingMute(!muted);
        }
    };

    private long lastClickTime;

    private OnClickListener playClickListener = new OnClickListener() {
        public void onClick(View arg0) {
            long currentClickedTime = System.currentTimeMillis();
            // Clicks less than 200 ms after the previous accepted click are dropped, so a double
            // tap does not pause and resume at once.
            if ((currentClickedTime - lastClickTime) < 200) {
                Logger.d(TAG, "111Clicked TOO QUICK!!");
                return;
            }

            lastClickTime = System.currentTimeMillis();
            Logger.d(TAG, "video controllerview  clicked playPause");
            togglePlayPause();
            // Only play/pause clicks that pass the 200 ms check reach the event reporter, and the
            // event is sent after the toggle.
            if (toolbarClickListener != null) {
                toolbarClickListener.reportEvent("play");
            }
        }
    };

    /**
     * One listener serves both the full-screen button and the exit view, telling them apart by
     * view id.
     */
    private OnClickListener fullScreenClickListener = new OnClickListener() {
        // Kept inside the listener, so the 300 ms guard applies only to the exit view and not to
        // the full-screen button.
        private long lastCallbackTime;

        public void onClick(View v) {
            int id = v.getId();
            if (R.id.full_screen == id) {
                if (playerController == null) {
                    return;
                }
                if (playerController.isFullScreen()) {
                    playerController.exitFullScreen();
                } else {
                    playerController.enterFullScreen();
                }

            } else if (R.id.exit_full_screen == id) {
                if (playerController == null) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // Exit taps closer than 300 ms to the last accepted one are ignored; an accepted
                // tap records its time.
                if (currentTime - lastCallbackTime >= 300) {
                    playerController.exitFullScreen();
                    lastCallbackTime = currentTime;
                }
            }
        }
    };

    private SeekBarListener seekBarListener = new SeekBarListener();

    public VideoControllerView2(Context context) {
        super(context);
        initView(context);
    }

    public void setVideoPlayConfig(PlayerStatus videoPlayConfig) {
        this.videoPlayConfig = videoPlayConfig;
    }

    public void setIPlayListener(PlayerCallback playListener) {
        this.playListener = playListener;
    }

    /** The page that hears of the toolbar's play clicks, to report its video play event. */
    public void setVideoToolbarClickListener(com.evsaria.superb.video.player2.VideoEventReporter toolbarClickListener) {
        this.toolbarClickListener = toolbarClickListener;
    }

    /**
     * Hides with INVISIBLE here, which keeps the button's layout space, while initView uses GONE.
     */
    public void setShowMute(boolean showMute) {
        this.showMute = showMute;
        if (muteButton != null) {
            int vis = this.showMute ? View.VISIBLE : View.INVISIBLE;
            muteButton.setVisibility(vis);
        }
    }

    /**
     * Because inflate attaches to this, view is this view, so view.findViewById and findViewById
     * search the same tree.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(getLayoutResId(), this);

        controllerView = view.findViewById(R.id.controller_view);

        muteButton = view.findViewById(R.id.mute_btn);

        exitFullScreenView = findViewById(R.id.exit_full_screen);

        coverTitle = findViewById(R.id.cover_title);

        fullScreenTitle = findViewById(R.id.full_screen_title);

        watchCountView = findViewById(R.id.video_watch_count);

        playView = view.findViewById(R.id.play_view);

        timelineLayout = view.findViewById(R.id.timeline_layout);

        playPositionView = view.findViewById(R.id.play_position_view);
        durationView = view.findViewById(R.id.duration_view);
        playSeekBar = view.findViewById(R.id.play_seekbar);
        playProgressView = view.findViewById(R.id.play_progress);

        fullScreenButton = view.findViewById(R.id.full_screen);
        bufferProgress = view.findViewById(R.id.buffer_progress);

        playView.setOnClickListener(playClickListener);
        fullScreenButton.setOnClickListener(fullScreenClickListener);
        exitFullScreenView.setOnClickListener(fullScreenClickListener);

        playSeekBar.setOnSeekBarChangeListener(seekBarListener);
        muteButton.setOnClickListener(muteClickListener);

        // At construction showMute is still false, so the button starts GONE until setShowMute is
        // called.
        muteButton.setVisibility(showMute ? View.VISIBLE : View.GONE);

        playPositionView.setText(formatTime(0));
        playSeekBar.setPadding(0, 0, 0, 0);

        Resources resources = getResources();
        playProgressView.setProgressColors(resources.getColor(R.color.video_progress_foreground), resources.getColor(R.color.video_progress_background));
        // reset sets state to 0 and hides the controller, so a new instance starts with the
        // controls hidden.
        reset();
        inited = false;
    }

    /**
     * Subclasses may return another layout, but it must hold every id initView looks up, since
     * each found view is used without a null check.
     */
    protected int getLayoutResId() {
        return R.layout.video_controller_layout;
    }

    /**
     * When state is 3 the controller is shown with the timeline hidden; in every state the
     * full-screen title and exit view replace the cover title and watch count.
     */
    public void onEnterFullScreen() {
        if (3 == state) {
            controllerView.setVisibility(View.VISIBLE);
            if (playListener != null) {
                playListener.onControllerVisibilityChanged(true);
            }
            timelineLayout.setVisibility(View.GONE);
        }
        exitFullScreenView.setVisibility(View.VISIBLE);
        fullScreenTitle.setVisibility(View.VISIBLE);
        coverTitle.setVisibility(View.GONE);
        watchCountView.setVisibility(View.GONE);
        fullScreenButton.setText(R.string.exit_full_screen);
    }

    public void onExitFullScreen() {
        if (3 == state) {
            controllerView.setVisibility(View.GONE);
            if (playListener != null) {
                playListener.onControllerVisibilityChanged(false);
            }
        }
        exitFullScreenView.setVisibility(View.GONE);
        fullScreenTitle.setVisibility(View.GONE);
        coverTitle.setVisibility(View.VISIBLE);
        watchCountView.setVisibility(View.VISIBLE);
        fullScreenButton.setText(R.string.enter_full_screen);
    }

    /**
     * Reads the timeline's bottom margin, or 0 when its layout params carry no margins.
     */
    public int getProgressBottomPadding() {
        ViewGroup.MarginLayoutParams params = VideoViewUtils.getMarginLayoutParams(timelineLayout);
        if (params != null) {
            return params.bottomMargin;
        }
        return 0;
    }

    public void setPlayBtnWh(int dimenPx) {
        if (playView != null) {
            ViewGroup.LayoutParams params = playView.getLayoutParams();
            if (params != null) {
                params.width = dimenPx;
                params.height = dimenPx;
                playView.setLayoutParams(params);
            }
        }
    }

    public void setTitle(String coverTitle) {
        if (this.coverTitle != null) {
            this.coverTitle.setText(coverTitle);
        }
        if (this.fullScreenTitle != null) {
            this.fullScreenTitle.setText(coverTitle);
        }
    }

    public void setVideoWatchCount(String count) {
        if (watchCountView != null) {
            watchCountView.setText(String.format("%s次播放", count));
        }
    }

    public void setPlayerController(PlayerStateCallback playerController) {
        this.playerController = playerController;
    }

    /**
     * Takes seconds and stores milliseconds; for example 90 becomes 90000.
     */
    public void setDuration(int duration) {
        this.durationMs = duration * 1000;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Hiding happens only while the player reports playback running, so a tap on paused or idle
     * video leaves the controls showing.
     */
    public void toggleControls() {
        if (controlsShown) {
            // Controls stay visible unless playback is running
            if (playerController == null || !playerController.isPlaying()) {
                return;
            }
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * The thin strip is shown only when the full controller is not visible, then one refresh runs
     * at once and the polling loop is started.
     */
    public void startProgressUpdates() {
        if (controllerView.getVisibility() != VISIBLE && !hideProgress) {
            playProgressView.setVisibility(View.VISIBLE);
        }
        updateProgress();
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    /**
     * Changes only the bottom margin of the thin strip, keeping its left, top and right margins.
     */
    public void setPlayProgressBottomPadding(int paddingPx) {
        if (playProgressView != null) {
            ViewGroup.MarginLayoutParams params = VideoViewUtils.getMarginLayoutParams(playProgressView);
            if (params != null) {
                VideoViewUtils.setMargins(playProgressView, params.leftMargin, params.topMargin,
                        params.rightMargin, paddingPx);
            }
        }
    }

    public void setTimeLineBottomPadding(int paddingPx) {
        if (timelineLayout != null) {
            ViewGroup.MarginLayoutParams params = VideoViewUtils.getMarginLayoutParams(timelineLayout);
            if (params != null) {
                VideoViewUtils.setMargins(timelineLayout, params.leftMargin, params.topMargin,
                        params.rightMargin, paddingPx);
            }
        }
    }

    /**
     * Removing a pending hide before queuing a new one restarts the 2000 ms timer on every call
     * instead of stacking timers.
     */
    public void showControls() {
        if (!controlsShown) {
            // Syncing before making the controller visible means it appears with current position,
            // duration and buffer values rather than stale ones.
            syncProgress();
            controllerView.setVisibility(View.VISIBLE);
            if (playListener != null) {
                playListener.onControllerVisibilityChanged(true);
            }
            controlsShown = true;
        }
        updateViewsForState();
        playProgressView.setVisibility(View.GONE);
        boolean playing = playerController == null ? false : playerController.isPlaying();
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        handler.removeMessages(MSG_HIDE_CONTROLLER);
        // The auto-hide is queued only while playing or in state 2, so paused controls stay up
        // until toggled.
        if (playing || 2 == state) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_CONTROLLER_DELAY);
        }
    }

    /**
     * Swaps the full controller for the thin strip; the play button's own visibility is restored
     * because state 2 and 3 layouts set it to GONE.
     */
    public void hideControls() {
        controlsShown = false;
        playView.setVisibility(VISIBLE);
        controllerView.setVisibility(View.INVISIBLE);
        if (playListener != null) {
            playListener.onControllerVisibilityChanged(false);
        }
        if (!hideProgress) {
            playProgressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears drag and visibility flags, zeroes both bars, shows 00:00 as position and the stored
     * duration, then applies state 0.
     */
    public void reset() {
        seeking = false;
        controlsShown = false;
        playSeekBar.setProgress(0);
        playSeekBar.setSecondaryProgress(0);
        playSeekBar.setEnabled(true);
        playProgressView.setProgress(0);
        String formattedTime = formatTime(0);
        if (TextUtils.isEmpty(formattedTime)) {
            formattedTime = "";
        }
        playPositionView.setText(formattedTime);
        durationView.setText(formatTime(durationMs));
        state = 0;
        updateViewsForState();
    }

    public void showBuffering() {
        bufferProgress.setVisibility(VISIBLE);
    }

    public void hideBuffering() {
        bufferProgress.setVisibility(GONE);
    }

    public void setGifMode(boolean gifMode) {
        this.gifMode = gifMode;
    }

    public void setIsAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
    }

    /**
     * The icon is switched only when the mute button is shown; the muted value is kept either way
     * for the next mute click.
     */
    public void setMuted(boolean isMute) {
        muted = isMute;
        if (showMute) {
            int resId = isMute ? R.drawable.video_ic_sound_off : R.drawable.video_ic_sound_on;
            muteButton.setImageResource(resId);
        }
    }

    /**
     * Does nothing without a player; otherwise flips between pause and resume by the player's
     * current state and shows the controls so the new icon is visible.
     */
    private void togglePlayPause() {
        if (playerController != null) {
            boolean isPlaying = playerController.isPlaying();
            if (isPlaying) {
                playerController.pause();
            } else {
                playerController.resume();
            }
            playPauseClicked = true;
            showControls();
        }
    }

    public boolean isPaused() {
        return playPauseClicked;
    }

    public void setPauseVideo(boolean pauseVideo) {
        playPauseClicked = pauseVideo;
    }

    private void updatePlayViewState(boolean isPlaying) {
        Logger.d(TAG, "updatePlayViewState isPlaying:" + isPlaying);
        if (isPlaying) {
            playView.setImageResource(R.drawable.ic_video_pause);
        } else {
            playView.setImageResource(R.drawable.ic_video_play);
        }
    }

    /**
     * States 0 and 1 differ in controller visibility; state 1 also refreshes the play/pause icon
     * from the player, and states 2 and 3 hide the play button.
     */
    private void updateViewsForState() {
        if (0 == state) {
            controllerView.setVisibility(View.INVISIBLE);
            if (playListener != null) {
                playListener.onControllerVisibilityChanged(false);
            }
            playSeekBar.setEnabled(true);
        } else if (1 == state) {
            controllerView.setVisibility(View.VISIBLE);
            if (playListener != null) {
                playListener.onControllerVisibilityChanged(true);
            }
            playSeekBar.setEnabled(true);
            timelineLayout.setVisibility(View.VISIBLE);
            if (playerController != null) {
                boolean isPlaying = playerController.isPlaying();
                updatePlayViewState(isPlaying);
            }
        } else if (3 == state) {
            updateFullScreenState();
        } else if (2 == state) {
            playView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the controller without the timeline only when the player reports full screen; the play
     * button is hidden in either case.
     */
    private void updateFullScreenState() {
        boolean isFull = playerController == null ? false : playerController.isFullScreen();
        if (isFull) {
            controllerView.setVisibility(View.VISIBLE);
            if (playListener != null) {
                playListener.onControllerVisibilityChanged(true);
            }
            timelineLayout.setVisibility(View.GONE);
        }
        playView.setVisibility(View.GONE);
    }

    /**
     * Feeds the thin strip on a 0 to 10000 scale: position 30000 of 120000 gives 25 percent, set
     * as 2500. Returns the position in milliseconds, or 0 without a player.
     */
    private int updateProgress() {
        if (playerController == null) {
            return 0;
        }
        int position = playerController.getCurrentPosition();
        int duration = playerController.getDuration();
        if (duration > 0) {
            int progress = 100 * position / duration;
            playProgressView.setProgress(progress * 100);
            if (playListener != null && progress != lastProgress) {
                playListener.onPlayProgressChanged(progress);
                lastProgress = progress;
            }
        }
        return position;
    }

    /**
     * Updates the seek bar as a percentage plus both time labels, and the buffer as secondary
     * progress; nothing changes while dragging, when duration is not positive, or when buffer is
     * 0.
     */
    private int syncProgress() {
        if (playerController == null || seeking) {
            return 0;
        }
        int position = playerController.getCurrentPosition();
        int duration = playerController.getDuration();
        int bufferPercent = playerController.getBufferPercent();

        if (duration > 0) {
            int progress = 100 * position / duration;
            playSeekBar.setProgress(progress);
            playPositionView.setText(formatTime(position));
            durationView.setText(formatTime(duration));
        }
        if (bufferPercent > 0) {
            playSeekBar.setSecondaryProgress(bufferPercent);
        }

        return position;
    }

    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;
        // When the controls are up, they are synced first; during a drag the loop stops here and
        // onStopTrackingTouch restarts it.
        if (MSG_UPDATE_PROGRESS == what) {
            if (controlsShown) {
                syncProgress();
                if (seeking) {
                    return;
                }
            }
            // The loop ends when in gif mode or when playback is not running;
            // startProgressUpdates, showControls or a finished drag start it again.
            if (gifMode || playerController == null || !playerController.isPlaying()) {
                return;
            }
            int pos = updateProgress();
            msg = handler.obtainMessage(MSG_UPDATE_PROGRESS);
            // The delay lines the next refresh up with the next 100 ms of position: at 12345 ms,
            // 12345 % 100 is 45, so the next refresh comes in 55 ms.
            handler.sendMessageDelayed(msg, PROGRESS_UPDATE_INTERVAL - (pos % PROGRESS_UPDATE_INTERVAL));
        } else if (MSG_HIDE_CONTROLLER == what) {
            hideControls();
        }
    }

    /**
     * Drops milliseconds and shows hours only when nonzero: 65000 gives 01:05, 3725000 gives
     * 01:02:05; Locale.CHINA fixes the digit format.
     */
    private static String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours == 0) {
            return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    public View getControllerView() {
        return this;
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Holds the last user-chosen seek bar value between onStartTrackingTouch and
         * onStopTrackingTouch.
         */
        private int seekProgress = 0;

        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            Logger.d(TAG, "onProgressChanged called progress " + progress + " fromUser " + fromUser);
            // Only user drags change the position label; programmatic updates from syncProgress
            // pass through without effect.
            if (fromUser && playerController != null) {
                seekProgress = progress;
                int duration = playerController.getDuration();
                if (duration == 0) {
                    duration = durationMs;
                }
                // Maps bar value to milliseconds: value 40 on a bar with max 100 over a 200000 ms
                // video gives 80000.
                int seekTime = seekProgress * duration / bar.getMax();
                playPositionView.setText(formatTime(seekTime));
                if (playListener != null) {
                    playListener.onSeekProgressChanged(progress);
                }
            }
        }

        public void onStartTrackingTouch(SeekBar bar) {
            NetworkUtils.b(getContext());
            Logger.d(TAG, "onStartTrackingTouch called ");
            seeking = true;
            seekProgress = bar.getProgress();
            // Cancels a pending auto-hide so the controls stay up while dragging.
            handler.removeMessages(MSG_HIDE_CONTROLLER);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            Logger.d(TAG, "onStopTrackingTouch called seek progress " + seekProgress);
            // Clearing seeking before queuing the refresh lets handleMsg sync the bar and restart
            // polling.
            seeking = false;
            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

            if (playerController != null) {
                int duration = playerController.getDuration();
                if (duration == 0) {
                    duration = durationMs;
                }
                int seekTime = seekProgress * duration / bar.getMax();
                // The seek is issued once, on release, not on each drag step.
                playerController.seekTo(seekTime);
                seekProgress = 0;
                if (playListener != null) {
                    // Minus one tells the listener that dragging has ended.
                    playListener.onSeekProgressChanged(-1);
                }
            }
        }

    }

}
