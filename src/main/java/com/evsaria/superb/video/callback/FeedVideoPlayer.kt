/*
 * Feed-list player built on the base class. It supplies an EndView, a NoWifiView, a non-auto-play
 * rounded config and a PlayerEventAdapter over VideoControllerView2, and binds with the small play
 * icon. Cover and background taps share one network-checked handler, which resumes a paused video
 * the helper already holds, ignores a playing one, and otherwise starts playback.
 */
package com.evsaria.superb.video.callback

import android.content.Context
import android.view.View
import com.ss.android.huimai.rvcontainerbase.container.CellContext
import com.ss.android.i_videoplay.config.RoundCornerConfig
import com.ss.android.i_videoplay.service.PlayerView
import com.evsaria.android.base.model.VideoModel
import com.evsaria.superb.video.R
import com.evsaria.superb.video.VideoViewUtils
import com.evsaria.superb.video.content.FeedVideoContentView
import com.evsaria.superb.video.controller.PlayerEventAdapter
import com.evsaria.superb.video.controller.VideoControllerView2
import com.evsaria.superb.video.player.VideoPlayerHelper
import com.evsaria.superb.video.player2.VideoHolder
import com.evsaria.superb.video.widget.EndView
import com.evsaria.superb.video.widget.NoWifiView

class FeedVideoPlayer(feedVideoContentView: FeedVideoContentView) :
    AbstractVideoPlayer(feedVideoContentView) {

    private var cachedConfig: RoundCornerConfig? = null
    private var cachedPlayer: PlayerView? = null

    /**
     * Built on the first call and reused; playVideo asks for it on every start.
     */
    override fun createPlayerConfig(): RoundCornerConfig? {
        if (this.cachedConfig == null) {
            this.cachedConfig = RoundCornerConfig.Builder()
                .setAutoPlay(false)
                .setRoundCorner(true)
                .build()
        }
        return this.cachedConfig
    }

    override fun createPlayView(context: Context): View {
        return EndView(context)
    }

    override fun createCoverView(context: Context): View {
        return NoWifiView(context)
    }

    /**
     * Returns null when no context is given and no player was cached.
     */
    override fun createPlayer(context: Context?): PlayerView? {
        if (this.cachedPlayer == null) {
            this.cachedPlayer = context?.let { PlayerEventAdapter(VideoControllerView2(it)) }
        }
        return this.cachedPlayer
    }


    fun bindFeedVideo(
        context: CellContext,
        videoModel: VideoModel,
        videoWidth: Int,
        videoHeight: Int,
        autoVideoHolder: VideoHolder
    ) {

        // The small play-icon dimension is truncated to whole pixels before binding, for example
        // 40.7 becomes 40.
        super.bindVideo(
            context,
            videoModel,
            videoWidth,
            videoHeight,
            context.resources.getDimension(R.dimen.video_play_ic_width_small).toInt(),
            autoVideoHolder
        )

        // The end view is hidden right after every bind.
        playView?.visibility = View.GONE
    }

    override fun onCoverClick() {
        // checkNetwork also prepares the VideoPlayable, or shows the toast when offline.
        if (!checkNetwork()) return
        if (VideoViewUtils.isValidModel(videoModel)) {
            playerInfo?.playerController?.let {
                it.updateLayout()
                // Only when the helper holds this video: a paused player restarts through
                // startIfIdle, and a playing one is left alone.
                if (VideoPlayerHelper.getInstance().matches(videoModel)) {
                    if (it.isPaused()) {
                        VideoPlayerHelper.getInstance().startIfIdle(dockerContext?.activity)
                        return
                    } else if (it.isPlaying()) {
                        return
                    }
                }
            }
        }
        // Reached for an invalid model, a missing controller, another video in the helper, or a
        // state that is neither paused nor playing.
        startPlayback()
        this.dockerContext?.let { callback?.onItemDetached(it) }
    }

    override fun onBackgroundClick() {
        // Background taps behave exactly like cover taps.
        onCoverClick()
    }
}
