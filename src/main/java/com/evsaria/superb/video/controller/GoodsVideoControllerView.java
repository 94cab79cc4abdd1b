/*
 * Controller overlay for a video player. It inflates a layout with play and mute buttons, a seek
 * bar with position and duration text, a buffering spinner, and a separate progress view shown
 * while the overlay is hidden. Routers drive it through setState, showControls, hideControls, the
 * loading calls and resetState. It in turn reads position, duration, buffering and play status
 * from a PlayerStateCallback and sends pause, resume, seek and mute requests back. A WeakHandler
 * delivers a self-rescheduling progress tick and a delayed auto-hide to handleMsg, and setState
 * has no visible effect until the next showControls or resetState.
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
import com.evsaria.superb.video.R;
import com.evsaria.superb.video.VideoViewUtils;
import com.evsaria.superb.video.player.VideoPlayerHelper;
import com.evsaria.superb.video.player2.VideoBase;
import com.evsaria.superb.video.widget.GifClipView;

import java.util.Locale;

public class GoodsVideoControllerView extends RelativeLayout implements WeakHandler.IHandler, VideoBase {
    private static final String TAG = "MediaPlay_GoodsVideoControllerView";
    /**
     * Tick message: syncs the visible bars and, while playing, reposts itself aligned to the next
     * 100 ms of playback.
     */
    private static final int UPDATE_PROGRESS = 1;
    /**
     * Auto-hide message: posted 2000 ms after showControls while playing or in state 2, removed on
     * every showControls and when a drag starts, and handled by hideControls.
     */
    private static final int CHANGE_UI_DELAYED = 2;

    private View controllerView;
    private TextView positionText;
    private TextView durationText;
    private SeekBar seekBar;
    private View timelineLayout;
    private ImageView playButton;
    private ImageView muteButton;
    private ProgressBar bufferProgress;

    /**
     * Its progress scale is percent times 100, so it runs 0 to 10000 as fed by updateProgress.
     */
    private GifClipView progressView;

    private WeakHandler uiHandler = new WeakHandler(this);
    private long lastClickTime;
    /**
     * seeking is true from the start to the end of a drag; while it is set, syncProgressBars
     * leaves the bar and texts alone so the thumb is not pulled back. controlsVisible is this
     * class's own record of the overlay and drives toggleControls and showControls.
     */
    private boolean seeking = false, initialized, controlsVisible = false;
    /**
     * durationMs is set by setDuration and is also the fallback total when the player reports 0.
     * playState is 0 after resetState or prepare, 1 on start, resume, loop or buffering end, 2 on
     * buffering start, and 3 on completion.
     */
    private int durationMs, playState = 0;
    private PlayerCallback playListener;
    private PlayerStateCallback playerController;
    /**
     * Only a change in the whole percent is reported to the listener, so the tick loop does not
     * repeat the same value.
     */
    private int lastPercent;
    /**
     * Changes only when setMuted is called, so the mute click acts on the last state the player
     * confirmed.
     */
    private boolean muted = false;
    private boolean showMuteButton = true;
    private boolean autoPlay = false;
    private boolean progressSuppressed = false;
    private boolean gifMode;

    /**
     * Shows the dragged position while seeking and seeks the player on release.
     */
    private class ProgressSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
        /**
         * The last dragged value, used for logging and cleared after the seek; the seek itself
         * reads the bar directly.
         */
        private int progress = 0;

        /**
         * Only user drags preview the target time. With progress 50, a max of 100 and a total of
         * 120000 ms, the position is 60000 and the text shows "01:00".
         */
        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
            Logger.d(TAG, "onProgressChanged called progress " + progress + " fromUser " + fromUser);
            if (fromUser && playerController != null) {
                this.progress = progress;
                int totalMs = playerController.getDuration();
                if (totalMs == 0) {
                    totalMs = durationMs;
                }
                final int pos = this.progress * totalMs / seekBar.getMax();
                positionText.setText(formatTime(pos));

                if (playListener != null) {
                    playListener.onSeekProgressChanged(progress);
                }
            }
        }

        /**
         * Removing the pending auto-hide keeps the overlay up for the whole drag.
         */
        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            NetworkUtils.b(getContext());
            Logger.d(TAG, "onStartTrackingTouch called ");
            seeking = true;
            uiHandler.removeMessages(CHANGE_UI_DELAYED);
        }

        /**
         * seeking is cleared and a tick is posted before the null check, so syncing resumes even
         * without a controller. The listener then receives -1 to mark the end of the drag.
         */
        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            Logger.d(TAG, "onStopTrackingTouch called seek progress " + progress);
            seeking = false;
            uiHandler.sendEmptyMessage(UPDATE_PROGRESS);

            if (playerController == null) {
                return;
            }

            int totalMs = playerController.getDuration();
            if (totalMs == 0) {
                totalMs = durationMs;
            }
            final int pos = seekBar.getProgress() * totalMs / seekBar.getMax();

            playerController.seekTo(pos);
            progress = 0;
            if (playListener != null) {
                playListener.onSeekProgressChanged(-1);
            }
        }
    }

    /**
     * Asks the player for the opposite of the last confirmed mute; the icon updates only when
     * setMuted is called back.
     */
    private View.OnClickListener muteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (playerController != null) {
                playerController.setPendingMute(!muted);
            }
        }
    };

    /**
     * Taps under 200 ms apart are dropped, and lastClickTime moves only on accepted taps. With
     * taps at 1000, 1150 and 1250 ms, the second is ignored and the third is accepted, since it is
     * 250 ms after 1000.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isFastMultiClick = (System.currentTimeMillis() - lastClickTime) < 200L;
            if (isFastMultiClick) {
                //如果两次点击间隔少于200毫秒，不处理点击事件
                Logger.d(TAG, "111Clicked TOO QUICK!!");
                return;
            } else {
                lastClickTime = System.currentTimeMillis();
            }

            Logger.d(TAG, "video controllerview  clicked playPause");
            togglePlayPause();
        }
    };

    private ProgressSeekListener seekListener = new ProgressSeekListener();

    public void setIPlayListener(PlayerCallback playListener) {
        this.playListener = playListener;
    }

    public GoodsVideoControllerView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The layout must contain every id looked up here, since the listeners and later calls use the
     * views without null checks. resetState runs last so the texts and bars start at zero.
     */
    private void initView(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(getLayoutResId(), this);
        controllerView = view.findViewById(R.id.controller_view);
        muteButton = view.findViewById(R.id.mute_btn);
        playButton = view.findViewById(R.id.play_view);
        timelineLayout = view.findViewById(R.id.timeline_layout);
        positionText = view.findViewById(R.id.play_position_view);
        durationText = view.findViewById(R.id.duration_view);
        seekBar = view.findViewById(R.id.play_seekbar);
        progressView = view.findViewById(R.id.play_progress);
        bufferProgress = view.findViewById(R.id.buffer_progress);

        playButton.setOnClickListener(playClickListener);
        seekBar.setOnSeekBarChangeListener(seekListener);
        muteButton.setOnClickListener(muteClickListener);
        muteButton.setVisibility(showMuteButton ? View.VISIBLE : View.GONE);

        positionText.setText(formatTime(0));
        seekBar.setPadding(0, 0, 0, 0);
        Resources resource = getResources();
        progressView.setProgressColors(resource.getColor(R.color.video_progress_foreground),
                resource.getColor(R.color.video_progress_background));

        resetState();
        initialized = false;
    }

    /**
     * Subclasses may return another layout, provided it uses the same view ids.
     */
    protected int getLayoutResId() {
        return R.layout.goods_video_controller_layout;
    }

    /**
     * Returns 0 when the timeline has no margin layout params.
     */
    public int getProgressBottomPadding() {
        ViewGroup.MarginLayoutParams layoutParams = VideoViewUtils.getMarginLayoutParams(timelineLayout);
        return layoutParams != null ? layoutParams.bottomMargin : 0;
    }

    /**
     * Sets width and height to the same value, so the button is square.
     */
    public void setPlayBtnWh(int playBtnWh) {
        if (playButton != null) {
            ViewGroup.LayoutParams params = playButton.getLayoutParams();
            if (params != null) {
                params.width = playBtnWh;
                params.height = playBtnWh;
                playButton.setLayoutParams(params);
            }
        }
    }

    public void setPlayerController(PlayerStateCallback controller) {
        this.playerController = controller;
    }

    /**
     * Takes seconds. 90 becomes 90000 ms, and the duration text changes only at the next
     * resetState or bar sync.
     */
    public void setDuration(int seconds) {
        this.durationMs = seconds * 1000;
    }

    /**
     * Only stores the number; refreshControlsState applies it during showControls or resetState.
     */
    public void setState(int state) {
        this.playState = state;
    }

    public int getState() {
        return this.playState;
    }

    public void toggleControls() {
        if (controlsVisible) {
            // controls stay visible unless the video is playing
            if (playerController == null || !this.playerController.isPlaying()) {
                return;
            }
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * The progress view is shown only while the overlay is not VISIBLE. The view is refreshed once
     * at once, and the tick then keeps it moving.
     */
    public void startProgressUpdates() {
        if (controllerView.getVisibility() != VISIBLE && !progressSuppressed) {
            progressView.setVisibility(VISIBLE);
        }
        updateProgress();
        uiHandler.sendEmptyMessage(UPDATE_PROGRESS);
    }

    /**
     * Keeps the current left, top and right margins and replaces only the bottom one; nothing
     * happens without margin params.
     */
    public void setPlayProgressBottomPadding(int margin) {
        if (progressView != null) {
            ViewGroup.MarginLayoutParams layoutParams = VideoViewUtils.getMarginLayoutParams(progressView);
            if (layoutParams != null) {
                VideoViewUtils.setMargins(progressView, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, margin);
            }
        }
    }

    public void setTimeLineBottomPadding(int margin) {
        if (timelineLayout != null) {
            ViewGroup.MarginLayoutParams layoutParams = VideoViewUtils.getMarginLayoutParams(timelineLayout);
            if (layoutParams != null) {
                VideoViewUtils.setMargins(timelineLayout, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, margin);
            }
        }
    }

    /**
     * The bars are synced only on the hidden-to-visible change, but the refresh runs on every
     * call. Removing the pending auto-hide before reposting restarts the 2000 ms countdown each
     * time.
     */
    public void showControls() {
        if (!controlsVisible) {
            syncProgressBars();

            controllerView.setVisibility(View.VISIBLE);
            if (playListener != null) {
                playListener.onControllerVisibilityChanged(true);
            }
            controlsVisible = true;
        }

        refreshControlsState();
        progressView.setVisibility(GONE);

        boolean isPlaying = false;
        if (playerController != null) {
            isPlaying = playerController.isPlaying();
        }

        uiHandler.sendEmptyMessage(UPDATE_PROGRESS);
        uiHandler.removeMessages(CHANGE_UI_DELAYED);
        // auto-hide the controls while playing or buffering
        if (isPlaying || 2 == this.playState) {
            uiHandler.sendEmptyMessageDelayed(CHANGE_UI_DELAYED, 2000);
        }
    }

    /**
     * The play button is made VISIBLE again because states 2 and 3 hide it. INVISIBLE keeps the
     * overlay's layout space.
     */
    public void hideControls() {
        controlsVisible = false;

        playButton.setVisibility(VISIBLE);
        controllerView.setVisibility(View.INVISIBLE);
        if (playListener != null) {
            playListener.onControllerVisibilityChanged(false);
        }

        if (!progressSuppressed) {
            progressView.setVisibility(VISIBLE);
        }
    }

    /**
     * Writes durationMs to the duration text, so setDuration must come first. The refresh runs
     * with state 0 and hides the overlay.
     */
    public void resetState() {
        seeking = false;
        controlsVisible = false;
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        seekBar.setEnabled(true);
        progressView.setProgress(0);

        String txtPosition = formatTime(0);
        if (TextUtils.isEmpty(txtPosition)) {
            txtPosition = "";
        }
        positionText.setText(txtPosition);
        durationText.setText(formatTime(durationMs));
        this.playState = 0;
        refreshControlsState();
    }

    public void showLoading() {
        bufferProgress.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        bufferProgress.setVisibility(View.GONE);
    }

    public void setGifMode(boolean gifMode) {
        this.gifMode = gifMode;
    }

    public void setIsAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The icon is swapped only when the mute button is enabled; the flag is stored either way.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        if (showMuteButton) {
            muteButton.setImageResource(muted ? R.drawable.ic_video_mute : R.drawable.ic_video_open);
        }
    }

    /**
     * Tells VideoPlayerHelper true on pause and false on resume. showControls then reruns the
     * refresh and the auto-hide timer using the status the player reports at that moment.
     */
    private void togglePlayPause() {
        if (playerController != null) {
            if (playerController.isPlaying()) {
                playerController.pause();
                VideoPlayerHelper.getInstance().setShown(true);
            } else {
                playerController.resume();
                VideoPlayerHelper.getInstance().setShown(false);
            }
            showControls();
        }
    }

    private void updatePlayIcon(boolean isPlaying) {
        Logger.d(TAG, "updatePlayViewState isPlaying:" + isPlaying);
        if (isPlaying) {
            playButton.setImageResource(R.drawable.ic_video_pause);
        } else {
            playButton.setImageResource(R.drawable.ic_video_play_goods);
        }
    }

    /**
     * State 1 shows the overlay and timeline and sets the icon. State 3 hands off to
     * updateEndState, state 2 only hides the play button, and any other number changes nothing.
     */
    private void refreshControlsState() {
        if (this.playState == 0) {
            controllerView.setVisibility(View.INVISIBLE);
            if (playListener != null) {
                playListener.onControllerVisibilityChanged(false);
            }
            seekBar.setEnabled(true);
        } else if (this.playState == 1) {
            controllerView.setVisibility(View.VISIBLE);
            if (playListener != null) {
                playListener.onControllerVisibilityChanged(true);
            }
            seekBar.setEnabled(true);
            timelineLayout.setVisibility(View.VISIBLE);

            if (playerController != null) {
                updatePlayIcon(playerController.isPlaying());
            }
        } else if (this.playState == 3) {
            updateEndState();
        } else if (this.playState == 2) {
            playButton.setVisibility(View.GONE);
        }

    }

    private void updateEndState() {
        boolean isFullScreen = false;
        if (playerController != null) {
            isFullScreen = playerController.isFullScreen();
        }

        // Full screen keeps the overlay but drops the timeline. The play button is hidden either
        // way.
        if (isFullScreen) {
            controllerView.setVisibility(VISIBLE);
            if (playListener != null) {
                playListener.onControllerVisibilityChanged(true);
            }
            timelineLayout.setVisibility(View.GONE);
        }
        playButton.setVisibility(View.GONE);
    }

    /**
     * Returns the position in ms, or 0 without a controller. With a position of 30000 and a
     * duration of 120000, percent is 25 and the progress view gets 2500. Nothing is drawn when the
     * duration is 0.
     */
    private int updateProgress() {
        if (playerController == null) {
            return 0;
        }
        int position = playerController.getCurrentPosition();
        int duration = playerController.getDuration();
        if (duration > 0) {
            int percent = 100 * position / duration;
            progressView.setProgress(percent * 100);

            if (playListener != null && percent != lastPercent) {
                playListener.onPlayProgressChanged(percent);
                lastPercent = percent;
            }
        }
        return position;
    }

    /**
     * Returns 0 and touches nothing while seeking or without a controller. The seek bar gets the
     * position percent, and the buffer percent is applied only when above 0.
     */
    private int syncProgressBars() {
        int position = 0;
        if (playerController == null || seeking) {
            return position;
        }
        position = playerController.getCurrentPosition();
        int duration = playerController.getDuration();
        int bufferedPercent = playerController.getBufferPercent();
        if (duration > 0) {
            int positionPercent = 100 * position / duration;
            this.seekBar.setProgress(positionPercent);
            this.positionText.setText(formatTime(position));
            this.durationText.setText(formatTime(duration));
        }
        if (bufferedPercent > 0) {
            this.seekBar.setSecondaryProgress(bufferedPercent);
        }
        return position;
    }

    /**
     * The tick stops in GIF mode or when not playing, so it must be restarted by
     * startProgressUpdates, showControls or a finished drag. The delay lands on the next 100 ms of
     * playback: at position 1234 it is 66 ms.
     */
    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;
        if (UPDATE_PROGRESS == what) {
            if (controlsVisible) {
                syncProgressBars();
                if (seeking) {
                    return;
                }
            }
            if (gifMode || playerController == null || !playerController.isPlaying()) {
                return;
            }
            int position = updateProgress();
            Message nextMsg = uiHandler.obtainMessage(UPDATE_PROGRESS);
            uiHandler.sendMessageDelayed(nextMsg, 100 - position % 100);
        } else if (CHANGE_UI_DELAYED == what) {
            hideControls();
        }
    }

    /**
     * Hours are not wrapped. 3725000 ms gives 3725 s, shown as "01:02:05", while 65000 ms shows as
     * "01:05".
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

    /**
     * Returns this whole layout, not the inner controller_view child.
     */
    public View getControllerView() {
        return this;
    }
}
