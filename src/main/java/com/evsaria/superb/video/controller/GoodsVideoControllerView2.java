/*
 * Overlays playback controls on a video and keeps them in step with a PlayerStateCallback it is
 * given. The controls are a play/pause button, a seek bar with elapsed and total time labels, a
 * thin progress strip and a buffering spinner. A WeakHandler carries two messages back to
 * handleMsg: a position update that reschedules itself while the player plays, and a hide that
 * folds the controls back to the strip two seconds after they appear. An integer state set from
 * outside (0 idle, 1 playing, 2 buffering, 3 complete) chooses what applyState shows. Seek-bar
 * drags become millisecond positions that are sent to the controller when the drag ends.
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
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.i_videoplay.listener.PlayerCallback;
import com.evsaria.android.uikit.util.ClickDebouncer;
import com.evsaria.superb.video.R;
import com.evsaria.superb.video.VideoViewUtils;
import com.evsaria.superb.video.player.VideoPlayerHelper;
import com.evsaria.superb.video.player2.VideoBase;
import com.evsaria.superb.video.widget.GifClipView;

import java.util.Locale;

public class GoodsVideoControllerView2 extends RelativeLayout implements WeakHandler.IHandler, VideoBase {

    private static final String TAG = "MediaPlay_GoodsVideoControllerView";
    private static final int UPDATE_MEDIA_PLAY_POSITION_MESSAGE = 1;
    /**
     * Refresh period in milliseconds; handleMsg times each next tick to land on a multiple of this
     * in playback position.
     */
    private static final int INTERVAL = 100;
    private static final int HIDE_CONTROLS_MESSAGE = 2;

    /**
     * Delivers both message kinds to handleMsg on this view.
     */
    private WeakHandler handler = new WeakHandler(this);

    private View controlView;
    private ImageView playView;
    private View timelineLayout;
    private TextView playPositionView;
    private TextView durationView;
    private SeekBar seekBar;
    private GifClipView playProgressView;
    private ProgressBar bufferProgress;

    /**
     * Source of position, duration, buffer and play state; every read here checks it for null, so
     * before it is set progress stays at zero and the play button does nothing.
     */
    private PlayerStateCallback playerController;

    /**
     * True while the user drags the seek bar; refreshProgress then leaves the bar alone, and
     * handleMsg stops the update loop until the drag ends.
     */
    private boolean seeking = false;

    /**
     * Tracks whether the full controls are up; only then does the update loop refresh the seek bar
     * and time labels.
     */
    private boolean controlsVisible = false;

    // 0: idle, 1: playing, 2: buffering, 3: complete
    private int state = 0;

    private boolean autoPlay = false;

    private boolean inited;

    /**
     * When set, the update loop stops after its seek-bar refresh and no longer advances the
     * progress strip.
     */
    private boolean gifMode;

    /**
     * Set by setDuration; used for the duration label on reset and as the seek total when the
     * controller reports 0.
     */
    private int durationMs;

    /**
     * When true, the thin progress strip is kept hidden, even after the controls hide.
     */
    private boolean progressHidden;

    /**
     * Last per-mille value sent to onPlayProgressChanged, so the listener hears only changes.
     */
    private int lastPercent;

    private PlayerCallback playListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (playView == view) {
                // Taps that ClickDebouncer reports as a repeat are dropped, so a quick double tap
                // does not pause and resume at once.
                if (ClickDebouncer.isDoubleClick()) {
                    return;
                }
                Logger.d(TAG, "video controllerview  clicked playPause");
                togglePlayback();
            } else if (controlView == view) {
                toggleControls();
            }
        }
    };

    public GoodsVideoControllerView2(Context context) {
        super(context);
        initViews(context);
    }

    public void setIPlayListener(PlayerCallback listener) {
        playListener = listener;
    }

    /**
     * Must run before anything else touches the child views; resetState at the end already needs
     * seekBar, durationView and the other children assigned.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates straight into this layout, so the ids below must exist in whatever
        // getLayoutResId returns.
        View view = inflater.inflate(getLayoutResId(), this);
        controlView = view.findViewById(R.id.controller_view);
        controlView.setOnClickListener(clickListener);
        playView = view.findViewById(R.id.play_view);
        timelineLayout = view.findViewById(R.id.timeline_layout);
        playPositionView = view.findViewById(R.id.play_position_view);
        durationView = view.findViewById(R.id.duration_view);
        seekBar = view.findViewById(R.id.play_seekbar);
        playProgressView = view.findViewById(R.id.play_progress);
        bufferProgress = view.findViewById(R.id.buffer_progress);
        playView.setOnClickListener(clickListener);
        seekBar.setOnSeekBarChangeListener(seekListener);
        playPositionView.setText(formatTime(0));
        // Zero padding lets the bar reach both edges.
        seekBar.setPadding(0, 0, 0, 0);
        Resources res = getResources();
        playProgressView.setProgressColors(res.getColor(R.color.fullscreen_progress_foreground), res.getColor(R.color.fullscreen_progress_background));
        resetState();
        inited = false;
    }

    /**
     * A subclass may return another layout, but it needs every id that initViews looks up.
     */
    protected int getLayoutResId() {
        return R.layout.shopping_guide_video_controller_layout;
    }

    /**
     * Returns 0 when the timeline has no margin params.
     */
    public int getProgressBottomPadding() {
        ViewGroup.MarginLayoutParams params = VideoViewUtils.getMarginLayoutParams(timelineLayout);
        if (params != null) {
            return params.bottomMargin;
        }
        return 0;
    }

    public void setPlayBtnWh(int wh) {
        if (playView != null) {
            ViewGroup.LayoutParams params = playView.getLayoutParams();
            if (params != null) {
                params.width = wh;
                params.height = wh;
                playView.setLayoutParams(params);
            }
        }
    }

    /**
     * Takes topMargin as the wanted vertical centre and subtracts half the view's height: 200 with
     * a 60 px button gives a top margin of 170. The existing params are edited in place.
     */
    public void setPlayBtnTopMargin(int topMargin) {
        if (playView != null) {
            RelativeLayout.LayoutParams params = (LayoutParams) playView.getLayoutParams();
            params.topMargin = topMargin - (params.height / 2);
        }
        if (bufferProgress != null) {
            RelativeLayout.LayoutParams params = (LayoutParams) bufferProgress.getLayoutParams();
            params.topMargin = topMargin - (params.height / 2);
        }
    }

    public void setPlayerController(PlayerStateCallback playerController) {
        this.playerController = playerController;
    }

    /**
     * Converts seconds to milliseconds: 95 becomes 95000, which resetState shows as 01:35.
     */
    public void setDuration(int duration) {
        durationMs = duration * 1000;
    }

    /**
     * Stores only; the new state is applied when showControls or resetState calls applyState.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    private SeekListener seekListener = new SeekListener();

    private class SeekListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Last progress from a user drag, read in onStopTrackingTouch to compute the seek target.
         */
        private int mSeekPosition = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger.d(TAG, "onProgressChanged called progress " + progress + " fromUser " + fromUser);
            // Only user drags update the time label; the setProgress calls in refreshProgress
            // arrive with fromUser false.
            if (fromUser && playerController != null) {
                mSeekPosition = progress;
                int total = playerController.getDuration();
                // Falls back to setDuration's value while the player reports no duration yet.
                if (total == 0) {
                    total = durationMs;
                }
                // With a max of 100, progress 30 and total 120000 give 36000 ms, shown as 00:36;
                // multiplying first keeps integer division from rounding small progress to zero.
                int newPosition = mSeekPosition * total / seekBar.getMax();
                playPositionView.setText(formatTime(newPosition));
                if (playListener != null) {
                    playListener.onSeekProgressChanged(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            NetworkUtils.b(GoodsVideoControllerView2.this.getContext());
            Logger.d(TAG, "onStartTrackingTouch called ");
            mSeekPosition = seekBar.getProgress();
            seeking = true;
            // Cancels a pending auto-hide so the controls stay up during the drag.
            handler.removeMessages(HIDE_CONTROLS_MESSAGE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Logger.d(TAG, "onStopTrackingTouch called seek progress " + mSeekPosition);
            seeking = false;
            // Restarts the update loop, which handleMsg left while seeking, and sets a fresh
            // two-second hide.
            handler.sendEmptyMessage(UPDATE_MEDIA_PLAY_POSITION_MESSAGE);
            handler.sendEmptyMessageDelayed(HIDE_CONTROLS_MESSAGE, 2000);

            if (playerController != null) {
                int total = playerController.getDuration();
                if (total == 0) {
                    total = durationMs;
                }
                // Same mapping as onProgressChanged, so the seek lands where the label showed.
                int newPosition = mSeekPosition * total / seekBar.getMax();
                playerController.seekTo(newPosition);
                mSeekPosition = 0;
                if (playListener != null) {
                    // -1 tells the listener the drag has ended.
                    playListener.onSeekProgressChanged(-1);
                }
            }
        }
    }

    /**
     * Visible controls hide only while the player is playing, so a paused or finished video keeps
     * them up; hidden controls are always shown.
     */
    public void toggleControls() {
        if (controlsVisible) {
            if (playerController != null && playerController.isPlaying()) {
                hideControls();
            }
        } else {
            showControls();
        }
    }

    public void showProgressAndUpdate() {
        // The strip shows only when the full controls are not visible and it isn't suppressed.
        if (controlView.getVisibility() != VISIBLE && !progressHidden) {
            playProgressView.setVisibility(VISIBLE);
        }
        updateProgress();
        handler.sendEmptyMessage(UPDATE_MEDIA_PLAY_POSITION_MESSAGE);
    }

    public void setPlayProgressBottomPadding(int bottomPadding) {
        if (playProgressView != null) {
            ViewGroup.MarginLayoutParams params = VideoViewUtils.getMarginLayoutParams(playProgressView);
            if (params != null) {
                VideoViewUtils.setMargins(playProgressView, params.leftMargin, params.topMargin, params.rightMargin,
                        bottomPadding);
            }
        }
    }

    public void setTimeLineBottomPadding(int bottomPadding) {
        if (timelineLayout != null) {
            ViewGroup.MarginLayoutParams params = VideoViewUtils.getMarginLayoutParams(timelineLayout);
            if (params != null) {
                VideoViewUtils.setMargins(timelineLayout, params.leftMargin, params.topMargin, params.rightMargin,
                        bottomPadding);
            }
        }
    }

    public void showControls() {
        if (!controlsVisible) {
            // Progress is refreshed before the controls appear, so they never show stale times.
            refreshProgress();
            controlView.setVisibility(VISIBLE);
            if (playListener != null)
                playListener.onControllerVisibilityChanged(true);
            controlsVisible = true;
        }
        // Runs even when the controls were already up, so a state changed with setState takes
        // effect here.
        applyState();

        playProgressView.setVisibility(GONE);
        boolean isPlaying = playerController != null ? playerController.isPlaying() : false;
        handler.sendEmptyMessage(UPDATE_MEDIA_PLAY_POSITION_MESSAGE);
        // Removing first means repeated calls restart the two-second timer rather than stacking
        // hides.
        handler.removeMessages(HIDE_CONTROLS_MESSAGE);
        // Auto-hide is scheduled only while playing or buffering; paused or completed controls
        // stay until toggled.
        if (isPlaying || 2 == state) {
            handler.sendEmptyMessageDelayed(HIDE_CONTROLS_MESSAGE, 2000);
        }
    }

    public void hideControls() {
        controlsVisible = false;
        // Restores the play button, which applyState hides in states 2 and 3.
        playView.setVisibility(VISIBLE);
        controlView.setVisibility(INVISIBLE);
        if (playListener != null)
            playListener.onControllerVisibilityChanged(false);
        if (!progressHidden) {
            playProgressView.setVisibility(VISIBLE);
        }
    }

    public void resetState() {
        seeking = false;
        controlsVisible = false;
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        seekBar.setEnabled(true);
        playProgressView.setProgress(0);
        String time = formatTime(0);
        if (TextUtils.isEmpty(time)) {
            time = "";
        }
        playPositionView.setText(time);
        // The label uses durationMs, so setDuration must come first for it to show the right
        // length.
        durationView.setText(formatTime(durationMs));
        state = 0;
        applyState();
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

    public void setIsAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    private void togglePlayback() {
        if (playerController != null) {
            if (playerController.isPlaying()) {
                playerController.pause();
                VideoPlayerHelper.getInstance().setShown(true);
            } else {
                playerController.resume();
                VideoPlayerHelper.getInstance().setShown(false);
            }
            // showControls reads isPlaying again, so after a pause no auto-hide is scheduled and
            // after a resume one is.
            showControls();
        }
    }

    private void updatePlayIcon(boolean isPlaying) {
        Logger.d(TAG, "updatePlayViewState isPlaying:" + isPlaying);
        if (isPlaying) {
            playView.setImageResource(R.drawable.ic_video_pause_mask);
        } else {
            playView.setImageResource(R.drawable.ic_video_play_mask);
        }
    }

    /**
     * Values other than 0 to 3 change nothing.
     */
    private void applyState() {
        if (0 == state) {
            {
                controlView.setVisibility(INVISIBLE);
                if (playListener != null)
                    playListener.onControllerVisibilityChanged(false);
                seekBar.setEnabled(true);
            }
        }
        else if (1 == state) {
            {
                controlView.setVisibility(VISIBLE);
                if (playListener != null)
                    playListener.onControllerVisibilityChanged(true);
                seekBar.setEnabled(true);
                timelineLayout.setVisibility(VISIBLE);
                if (playerController != null) {
                    updatePlayIcon(playerController.isPlaying());
                }
            }
        } else if (3 == state) {
            applyCompleteState();
        } else if (2 == state) {
            {
                playView.setVisibility(GONE);
            }
        }
    }

    /**
     * After completion, the controls stay visible only in full screen, with the timeline hidden.
     * The play button is hidden in either case.
     */
    private void applyCompleteState() {
        // With no controller the video counts as not full screen.
        boolean isFullScreen = playerController != null ? playerController.isFullScreen() : false;
        if (isFullScreen) {
            controlView.setVisibility(VISIBLE);
            if (playListener != null)
                playListener.onControllerVisibilityChanged(true);
            timelineLayout.setVisibility(GONE);
        }
        playView.setVisibility(GONE);
    }

    /**
     * Works in tenths of a percent: position 45000 of 120000 gives 375, which goes to the strip
     * scaled by 10 and to the listener only if it differs from lastPercent. A duration of 0 skips
     * the update so nothing is divided by zero. Returns the position so handleMsg can align the
     * next tick.
     */
    private int updateProgress() {
        if (playerController == null) {
            return 0;
        }
        int currentPosition = playerController.getCurrentPosition();
        int duration = playerController.getDuration();
        if (duration > 0) {
            int percent = 1000 * currentPosition / duration;
            playProgressView.setProgress(percent * 10);
            if (playListener != null && percent != lastPercent) {
                playListener.onPlayProgressChanged(percent);
                lastPercent = percent;
            }
        }
        return currentPosition;
    }

    /**
     * Uses whole percent for the seek bar: 45000 of 120000 gives 37. Returns 0 without touching
     * anything when there is no controller or the user is seeking.
     */
    private int refreshProgress() {
        if (playerController != null && !seeking) {
            int currentPosition = playerController.getCurrentPosition();
            int duration = playerController.getDuration();
            int secondaryProgress = playerController.getBufferPercent();
            if (duration > 0) {
                int percent = 100 * currentPosition / duration;
                // keep the current seek bar progress while the player still reports position 0
                if (percent == 0 && seekBar.getProgress() > 0 && seekBar.getProgress() < 99) {
                    percent = seekBar.getProgress();
                }
                seekBar.setProgress(percent);
                playPositionView.setText(formatTime(currentPosition));
                durationView.setText(formatTime(duration));
            }
            // A buffer percent of 0 leaves the previous secondary progress in place.
            if (secondaryProgress > 0) {
                seekBar.setSecondaryProgress(secondaryProgress);
            }
            return currentPosition;
        }
        return 0;
    }

    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;
        if (UPDATE_MEDIA_PLAY_POSITION_MESSAGE == what) {
            if (controlsVisible) {
                refreshProgress();
                if (seeking) {
                    return;
                }
            }
            if (gifMode) {
                return;
            }
            if (playerController != null && playerController.isPlaying()) {
                int currentPosition = updateProgress();
                Message message = handler.obtainMessage(UPDATE_MEDIA_PLAY_POSITION_MESSAGE);
                // At position 12340 the delay is 100 - 40 = 60 ms, landing the next tick on a 100
                // ms boundary.
                handler.sendMessageDelayed(message, INTERVAL - (currentPosition % INTERVAL));
            }
        } else if (HIDE_CONTROLS_MESSAGE == what) {
            hideControls();
        }
    }

    /**
     * Truncates to whole seconds: 95000 gives "01:35" and 3725000 gives "01:02:05"; hours appear
     * only when non-zero, and the fixed locale keeps the format independent of the device locale.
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

    public void setMuted(boolean muted) {

    }

    /**
     * The controller view is this layout itself.
     */
    public View getControllerView() {
        return this;
    }
}
