package com.evsaria.superb.video.callback

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.ss.android.common.util.NetworkUtils
import com.ss.android.huimai.rvcontainerbase.container.CellContext
import com.ss.android.i_videoplay.service.PlayerView
import com.ss.android.i_videoplay.config.RoundCornerConfig
import com.evsaria.android.base.model.VideoModel
import com.evsaria.superb.video.VideoViewUtils
import com.evsaria.superb.video.content.ShoppingGuideContentView
import com.evsaria.superb.video.controller.MiniEventRouter
import com.evsaria.superb.video.controller.GoodsVideoControllerView2
import com.evsaria.superb.video.player.VideoPlayerHelper
import com.evsaria.superb.video.player2.VideoHolder
import com.evsaria.superb.video.widget.NoWifiFullscreenView

/**
 * recyclerView is hidden while the video loops and shown otherwise.
 */
class ShoppingGuideController(
    private val shoppingGuideContentView: ShoppingGuideContentView,
    private val recyclerView: RecyclerView
) :
    AbstractVideoPlayer(shoppingGuideContentView) {

    private var cachedConfig: RoundCornerConfig? = null
    private var cachedPlayer: PlayerView? = null

    private var touchListener: TouchListener? = null

    /**
     * Built once and cached. A null context leaves it null, so a later call with a context can
     * still create it.
     */
    override fun createPlayer(context: Context?): PlayerView? {
        if (cachedPlayer == null) {
            cachedPlayer = context?.let { MiniEventRouter(GoodsVideoControllerView2(it)) }
        }
        return cachedPlayer
    }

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
        // The icon width passed is 0, because createPlayView builds no play view here.
        super.bindVideo(context, videoModel, videoWidth, videoHeight, 0, autoVideoHolder)
        playView?.visibility = View.GONE
        // Returns the cached player, so the cover is centred on the content view's coverCenterY.
        // With a null context it is null and this is skipped.
        createPlayer(mVideoContentView.context)?.setTimeLineBottomPadding(shoppingGuideContentView.coverCenterY)
    }

    override fun createCoverView(context: Context): View? {
        return NoWifiFullscreenView(context)
    }

    /**
     * No play view is built for this player.
     */
    override fun createPlayView(context: Context): View? {
        return null
    }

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
     * Double taps go to the touch listener; if none is set, they are dropped.
     */
    override fun onDoubleTap2(event: MotionEvent) {
        touchListener?.onTouchEvent(event)
    }

    /**
     * Runs on every progress tick. When sound is on and the connection is not Wi-Fi, the no-Wi-Fi
     * view is shown again each time.
     */
    override fun onProgressUpdate(playTime: Int) {
        super.onProgressUpdate(playTime)
        if (!checkNetwork()) {
            return
        }
        if (!VideoPlayerHelper.getInstance().isMuted() && !NetworkUtils.isWifi(dockerContext?.applicationContext)
        ) {
            mVideoContentView.showNoWiFiView()
        }
    }

    /**
     * Looping hides the list; non-looping shows it again.
     */
    override fun onLoopChanged(isLoop: Boolean) {
        if (isLoop) {
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Autoplay is always enabled for this player.
     */
    override fun isAutoPlayEnabled(): Boolean {
        return true
    }

    fun setTouchListener(touchListener: TouchListener?) {
        this.touchListener = touchListener
    }

    interface TouchListener {
        fun onTouchEvent(event: MotionEvent)
    }

}
