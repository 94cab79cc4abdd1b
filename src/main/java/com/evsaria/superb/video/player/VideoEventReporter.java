/*
 * Turns player lifecycle callbacks into play-time reports for one video. Start and resume restart
 * timing through the shared PlayTimeTracker singleton and report a start. Pause, over and release
 * stop timing and report the measured time as a percent and as seconds, while completion or
 * looping reports 100 percent. setVideoId and setDuration must be called before playback, since
 * every report reads videoId and the percent divides by durationSeconds. Each report goes to the
 * player2 reporter passed in, and is skipped when that reporter is null.
 */
package com.evsaria.superb.video.player;

import android.util.Log;

import com.ss.android.i_videoplay.listener.PlayerCallback;

public class VideoEventReporter extends PlayerCallback.PlayerCallbackAdapter {

    private final static String TAG = "d";
    private com.evsaria.superb.video.player2.VideoEventReporter callback;
    private String videoId;
    private int durationSeconds;

    public VideoEventReporter(com.evsaria.superb.video.player2.VideoEventReporter callback) {
        this.callback = callback;
    }


    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
    }

    @Override
    public void onSeekProgressChanged(int progress) {
    }

    @Override
    public void onVideoStart() {
        PlayTimeTracker.INSTANCE.startPlay(videoId);
        sendStartEvent();
    }

    @Override
    public void onVideoResume() {
        PlayTimeTracker.INSTANCE.startPlay(videoId);
        sendStartEvent();
    }

    @Override
    public void onExitFullScreen() {
    }

    @Override
    public void onEnterFullScreen() {
    }

    @Override
    public void onVideoComplete() {
        PlayTimeTracker.INSTANCE.reset();
        sendCompletedEvent();
    }

    /**
     * A loop counts as a finished play followed by a fresh start, so the tracker is reset,
     * completion is reported, and only then is timing restarted and a new start sent.
     */
    @Override
    public void onLoopPlay() {
        PlayTimeTracker.INSTANCE.reset();
        sendCompletedEvent();
        PlayTimeTracker.INSTANCE.startPlay(videoId);
        sendStartEvent();
    }

    @Override
    public void onVideoOver() {
        // Reports play time only while the tracker's state is 1. onVideoPause reports without
        // this check.
        if (PlayTimeTracker.INSTANCE.getPlayState() == 1) {
            PlayTimeTracker.INSTANCE.stopPlay(videoId);
            sendDurationEvent();
        }
    }

    @Override
    public void onVideoRelease() {
        if (PlayTimeTracker.INSTANCE.getPlayState() == 1) {
            PlayTimeTracker.INSTANCE.stopPlay(videoId);
            sendDurationEvent();
        }
    }

    @Override
    public void onVideoPause(int reason) {
        PlayTimeTracker.INSTANCE.stopPlay(videoId);
        sendDurationEvent();
    }

    @Override
    public void onSeekStart() {
        super.onSeekStart();
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setDuration(int duration) {
        this.durationSeconds = duration;
    }

    private void sendStartEvent() {
        if (callback != null) {
            callback.reportEvent(videoId);
            Log.i(TAG, "onVideoStartEvent");
        }
    }

    /**
     * The tracker's time is treated as milliseconds, and nothing is sent when it is zero or less.
     * For example, 15000 ms of a 60 second video gives 15000 / 60000 * 100 = 25 percent and 15
     * seconds, both truncated to int.
     */
    private void sendDurationEvent() {
        long duration = PlayTimeTracker.INSTANCE.getPlayTime(videoId);
        if (duration <= 0) {
            return;
        }
        if (callback != null) {
            callback.reportProgress(videoId, (int) (duration / (durationSeconds * 1000f) * 100), (int) (duration / 1000f));
            Log.i(TAG, "onVideoDurationEvent duration = " + duration);
        }
    }

    /**
     * Completion always reports 100 percent and the full durationSeconds, not the time the tracker
     * measured.
     */
    private void sendCompletedEvent() {
        if (callback != null) {
            callback.reportProgress(videoId, 100, durationSeconds);
        }
    }

}
