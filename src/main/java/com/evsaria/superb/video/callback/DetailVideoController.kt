package com.evsaria.superb.video.callback

import android.content.Context
import android.view.View
import com.ss.android.huimai.rvcontainerbase.container.CellContext
import com.ss.android.i_videoplay.service.PlayerView
import com.ss.android.i_videoplay.config.RoundCornerConfig
import com.evsaria.android.base.model.VideoModel
import com.evsaria.superb.video.R
import com.evsaria.superb.video.VideoViewUtils
import com.evsaria.superb.video.content.DetailVideoContentView
import com.evsaria.superb.video.controller.CompactEventRouter
import com.evsaria.superb.video.controller.GoodsVideoControllerView
import com.evsaria.superb.video.player.VideoPlayerHelper
import com.evsaria.superb.video.player2.VideoHolder
import com.evsaria.superb.video.widget.EndView
import com.evsaria.superb.video.widget.NoWifiView

open class DetailVideoController(detailVideoContentView: DetailVideoContentView) : AbstractVideoPlayer(detailVideoContentView) {

    var cachedConfig: RoundCornerConfig? = null

    private var cachedPlayer: PlayerView? = null

    /**
     * Built once and cached. A null context leaves it null, so a later call that has a context can
     * still create it.
     */
    override fun createPlayer(context: Context?): PlayerView? {
        if (cachedPlayer == null) {
            cachedPlayer = context?.let { CompactEventRouter(GoodsVideoControllerView(it)) }
        }
        return cachedPlayer
    }

    /**
     * Built once: no rounded corners, and playback loops.
     */
    override fun createPlayerConfig(): RoundCornerConfig? {
        if (cachedConfig == null) {
            cachedConfig =
                RoundCornerConfig.Builder().setRoundCorner(false).setLoop(true).build()
        }
        return cachedConfig
    }

    fun bindVideo(
        context: CellContext,
        videoModel: VideoModel,
        videoWidth: Int,
        videoHeight: Int,
        autoVideoHolder: VideoHolder
    ) {
        // The small play-icon width comes from a dimension resource, truncated to whole pixels by
        // toInt().
        super.bindVideo(
            context,
            videoModel,
            videoWidth,
            videoHeight,
            context.resources.getDimension(R.dimen.video_play_ic_width_small).toInt(),
            autoVideoHolder
        )
        // Hidden after the base bind, so this visibility is the one left in place.
        playView?.visibility = View.GONE
    }

    override fun createPlayView(context: Context): View? {
        return EndView(context)
    }

    override fun createCoverView(context: Context): View? {
        return NoWifiView(context)
    }

    /**
     * Checks the network first. reset() runs whenever a state exists, even before the match check.
     * If the helper holds this model, a paused player resumes and a playing one is left alone. Any
     * other case starts playback and reports the item detached.
     */
    override fun onCoverClick() {
        if (!checkNetwork()) {
            return
        }
        if (VideoViewUtils.isValidModel(videoModel)) {
            val state = playerInfo?.playerController
            if (state != null) {
                playerInfo?.playerController?.updateLayout()

                // The helper already holds this video: resume it instead of starting over
                if (VideoPlayerHelper.getInstance().matches(videoModel)) {
                    if (state.isPaused()) {
                        VideoPlayerHelper.getInstance().startIfIdle(dockerContext?.activity)
                        return
                    } else if (state.isPlaying()) {
                        return
                    }
                }
            }
        }
        startPlayback()

        dockerContext?.let {
            callback?.onItemDetached(it)
        }
    }

    override fun onBackgroundClick() {
        onCoverClick()
    }

    /**
     * isShown is false while buffering and set back to true on release.
     */
    override fun onBuffering() {
        super.onBuffering()
        VideoPlayerHelper.getInstance().isShown = false
    }

    /**
     * Release also hides the end view and shows the paused state.
     */
    override fun onRelease() {
        super.onRelease()
        mVideoContentView.hideEndView()
        mVideoContentView.showPaused()
        VideoPlayerHelper.getInstance().isShown = true
    }
}
