package com.evsaria.superb.video

import com.bytedance.common.utility.NetworkUtils
import com.ss.android.i_videoplay.listener.PlayerCallback
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.shell.app.AppConfig
import com.evsaria.superb.video.player.VideoPlayerHelper

/**
 * Maps player callbacks for one video to PlayStateHelper state, and saves or restores its resume
 * position by uri.
 */
class PlaybackTracker(
    private val videoModel: VideoModel?,
    private val releaseChecker: ReleaseChecker?
) : PlayerCallback.PlayerCallbackAdapter() {

    /**
     * Read once on first use and fixed for this tracker. For example, a duration of 3 gives 3000.
     * Later changes in VideoManager are not seen.
     */
    private val resetDurationLazy = lazy { VideoManager.getInstance().duration * 1000 }

    /**
     * Also captured once. The comparisons below use the position from when it was first read.
     */
    private val totalDurationLazy = lazy { VideoManager.getInstance().position }

    override fun onBuffering() {
        if (videoModel != null) {
            PlayStateHelper.touch(videoModel.uri)
            PlayStateHelper.updateState(videoModel.uri, PlayStateHelper.VideoState.STATE_PLAY)
            val playerStateCallback = VideoPlayerHelper.getInstance().playerInfo?.playerController
            // Seeks only when playback is at or before resetDuration and the saved position is
            // past it. A position at or below resetDuration is never restored.
            if (playerStateCallback != null && playerStateCallback.currentPosition <= resetDuration) {
                if (NetworkUtils.isNetworkAvailable(AppConfig.getCurrentInstance().a())) {
                    if (PlayStateHelper.getPosition(videoModel.uri) > resetDuration) {
                        playerStateCallback.seekTo(PlayStateHelper.getPosition(videoModel.uri))
                    }
                }
            }
        }
    }

    override fun onRelease() {
        if (videoModel != null) {
            PlayStateHelper.updateState(videoModel.uri, PlayStateHelper.VideoState.STATE_PLAY_COMPLETE)
            PlayStateHelper.incrementPlayCount(videoModel.uri)
            // Saving 0 means the next onBuffering finds nothing past resetDuration to seek to, as
            // long as resetDuration is not negative.
            PlayStateHelper.savePosition(videoModel.uri, 0)
        }
    }

    override fun onRetry() {
        super.onRetry()
        if (videoModel != null) {
            PlayStateHelper.updateState(videoModel.uri, PlayStateHelper.VideoState.STATE_PLAY)
        }
    }

    override fun onProgressUpdate(progress: Int) {
        if (videoModel != null) {
            PlayStateHelper.updateState(videoModel.uri, PlayStateHelper.VideoState.STATE_PAUSE)
            val playerStateCallback = VideoPlayerHelper.getInstance().playerInfo?.playerController
            if (playerStateCallback != null) {
                if (NetworkUtils.isNetworkAvailable(AppConfig.getCurrentInstance().a())) {
                    // Requires duration strictly above totalDuration + 1, while onResume also
                    // accepts equality.
                    if (videoModel.duration > totalDuration + 1 && playerStateCallback.currentPosition > resetDuration) {
                        PlayStateHelper.savePosition(videoModel.uri, playerStateCallback.currentPosition)
                    }
                }
            }
        }
    }

    override fun onResume() {
        // A null releaseChecker gives null, not false, so nothing happens without a listener.
        if (releaseChecker?.canRelease() == false && videoModel != null) {
            PlayStateHelper.updateState(videoModel.uri, PlayStateHelper.VideoState.STATE_RELEASE)
            val playerStateCallback = VideoPlayerHelper.getInstance().playerInfo?.playerController
            if (playerStateCallback != null) {
                if (NetworkUtils.isNetworkAvailable(AppConfig.getCurrentInstance().a())) {
                    if (videoModel.duration >= totalDuration + 1 && playerStateCallback.currentPosition > resetDuration) {
                        PlayStateHelper.savePosition(videoModel.uri, playerStateCallback.currentPosition)
                    } else if (videoModel.duration >= totalDuration + 1 && playerStateCallback.currentPosition <= resetDuration && playerStateCallback.currentPosition > 0) {
                        PlayStateHelper.clearPosition(videoModel.uri)
                    }
                }
            }
        }
    }

    private val resetDuration get() = resetDurationLazy.value

    private val totalDuration get() = totalDurationLazy.value

    interface ReleaseChecker {
        fun canRelease(): Boolean
    }
}
