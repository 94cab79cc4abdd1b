/*
 * Drives one list item's video. It reacts to taps on a BaseVideoCoverView, hands the item's
 * VideoModel and its own PlayerView to the shared VideoPlayerHelper, and updates the cover view as
 * player callbacks arrive. The constructor builds the end view, the no-WiFi view, the player
 * config and the PlayerView through abstract factory methods, so subclasses choose them. bindVideo
 * must run before any click or playback call, because it stores the CellContext and model and
 * looks up the controllers that later calls read. The isPlaying and isStopped flags are set by
 * player callbacks and read by the click handlers and the tracker's release check.
 */
package com.evsaria.superb.video.callback

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.bytedance.common.utility.NetworkUtils
import com.ss.android.huimai.rvcontainerbase.container.CellContext
import com.ss.android.i_videoplay.config.RoundCornerConfig
import com.ss.android.i_videoplay.listener.PlayerCallback
import com.ss.android.i_videoplay.service.PlayerView
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.uikit.toast.ToastUtils
import com.evsaria.superb.video.PlaybackTracker
import com.evsaria.superb.video.PlayStateHelper
import com.evsaria.superb.video.R
import com.evsaria.superb.video.VideoManager
import com.evsaria.superb.video.VideoViewUtils
import com.evsaria.superb.video.binding.VideoBinder
import com.evsaria.superb.video.content.BaseVideoCoverView
import com.evsaria.superb.video.player.VideoEventReporter
import com.evsaria.superb.video.player.VideoListenerList
import com.evsaria.superb.video.player.VideoPlayerHelper
import com.evsaria.superb.video.player2.VideoAttachListener
import com.evsaria.superb.video.player2.VideoContainer
import com.evsaria.superb.video.player2.VideoHolder
import com.evsaria.superb.video.player2.VideoItemListener
import com.evsaria.superb.video.player2.VideoPlayable

@Suppress("unused")
abstract class AbstractVideoPlayer(val mVideoContentView: BaseVideoCoverView) : PlayerCallback.PlayerCallbackAdapter(), BaseVideoCoverView.VideoContentListener {
    protected var playerInfo: PlayerView? = null
        private set

    protected var callback: ItemVideoCallback? = null
        private set

    private var mVideoStats: VideoEventReporter? = null
    private var mPlaybackTracker: PlaybackTracker? = null
    private var mLifecycleHandler: VideoItemListener? = null

    /**
     * Set by updateAutoPlay from isAutoPlayable and consumed once by onVideoComplete;
     * onVideoError, continuePlayback and a play count above one clear it.
     */
    private var mShouldAutoPlay = false
    private var mAutoVideoHolder: VideoHolder? = null


    /**
     * status
     */
    var isPlaying = false
        private set

    val isVideoPlaying: Boolean
        get() = isPlaying

    private var mIsLandscape = true

    var isStopped = false
        private set

    protected var videoModel: VideoModel? = null
        private set

    protected var dockerContext: CellContext? = null
        private set

    protected val playView: View?

    private var playerConfig: RoundCornerConfig? = null

    private var coverView: View?

    init {
        // These factory calls run in the base constructor, before a subclass's own property
        // initializers run, so implementations must not depend on subclass fields being set yet.
        val context = mVideoContentView.context
        playView = createPlayView(context)
        mVideoContentView.setEndView(playView)

        playerConfig = createPlayerConfig()
        playerInfo = createPlayer(mVideoContentView.context)

        coverView = createCoverView(context)
        mVideoContentView.setNoWiFiView(coverView)
    }

    protected fun initialize() {}

    protected abstract fun createPlayView(context: Context): View?

    protected abstract fun createCoverView(context: Context): View?

    abstract fun createPlayer(context: Context?): PlayerView?

    abstract fun createPlayerConfig(): RoundCornerConfig?

    fun bindCallback(callback: ItemVideoCallback?) {
        this.callback = callback
    }


    /**
     * check the network, shows a toast when it is unavailable
     *
     * @return true while the network is available, others return false
     */
    protected fun checkNetwork(): Boolean {
        // prepare is called on the bound VideoPlayable only when the network is up; otherwise a
        // toast is shown and false is returned.
        return if (NetworkUtils.isNetworkAvailable(dockerContext as Context?)) {
            playController?.prepare()
            true
        } else {
            ToastUtils.showToast(dockerContext?.baseContext, R.string.network_unavailable)
            false
        }
    }

    open fun startPlayback() {
        // Does nothing until bindVideo has stored a valid model and a context.
        if (!VideoViewUtils.isValidModel(videoModel) || dockerContext == null) return
        // Plays directly when no VideoPlayable is bound, when it reports available (a null
        // isAvailable also passes), when isStopped is set, or when the helper is muted. For
        // example, isAvailable false, isStopped false and not muted shows the no-WiFi view
        // instead.
        if (playController?.isAvailable != false
            || isStopped
            || VideoPlayerHelper.getInstance().isMuted
        ) {
            playVideo()
        } else {
            mVideoContentView.showNoWiFiView()
            callback?.setInForeground(true)
        }
    }

    override fun onCoverClick() {
        setupCoverHolder()

        // isPlaying is only set by onVideoComplete. So when the helper already holds this video or
        // the item has finished, the click just reports the item detached; otherwise the helper is
        // resumed for the activity and playback restarts.
        if (VideoPlayerHelper.getInstance().matches(videoModel) || isPlaying) {
            dockerContext?.let { callback?.onItemDetached(it) }
        } else {
            VideoPlayerHelper.getInstance().resume(dockerContext?.activity)
            restartPlayback()
        }
    }

    open fun setupCoverHolder() {
        if (dockerContext == null) {
            return
        }
        // Does nothing when the context provides no VideoAttachListener.
        val videoAttachListener = dockerContext?.getController(VideoAttachListener::class.java)
        if (videoAttachListener != null) {
            videoAttachListener.attachView(mVideoContentView.coverView)
            videoAttachListener.attachHolder(mAutoVideoHolder)
        }
    }

    fun restartPlayback() {
        startPlayback()
    }

    /** Stops the shared player when it holds this item's video, as a hidden or unbound item does. */
    fun finishPlayback() {
        if (VideoPlayerHelper.getInstance().matches(videoModel)) {
            VideoPlayerHelper.getInstance().pause()
        }
        // isPlaying is cleared even when the helper holds another video, so the tracker's release
        // check refuses afterwards.
        isPlaying = false
        mVideoContentView.showPaused()
    }

    override fun onPlayClick() {
        // startPlayback runs only after checkNetwork succeeds, but the item is reported detached
        // either way.
        if (checkNetwork()) {
            startPlayback()
        }
        dockerContext?.let { callback?.onItemDetached(it) }
    }

    override fun onBackgroundClick() {
        setupCoverHolder()

        // Inverse of onCoverClick's test: playback restarts only when the helper holds another
        // video and the item has not finished. The item is reported attached in every case.
        if (!VideoPlayerHelper.getInstance().matches(videoModel) && !isPlaying) {
            VideoPlayerHelper.getInstance().resume(dockerContext?.activity)
            restartPlayback()
        }
        dockerContext?.let { callback?.onItemAttached(it) }
    }

    override fun onReplayClick() {
        // When the helper holds another video this takes the full network-checked play path;
        // otherwise the helper replays this model.
        if (!VideoPlayerHelper.getInstance().matches(videoModel)) {
            onPlayClick()
        } else {
            VideoPlayerHelper.getInstance().playVideo(videoModel)
        }

    }

    override fun onContinuePlayClick() {
        // Setting isMuted makes later startPlayback calls skip the no-WiFi view.
        playVideo()
        VideoPlayerHelper.getInstance().isMuted = true
    }

    override fun onFullScreenClick() {
        if (checkNetwork()) {
            startPlayback()
            playerInfo?.playerController?.enterFullScreen()
        }
    }

    override fun onBackgroundLongClick(): Boolean {
        return onCoverLongClick()
    }

    override fun onCoverLongClick(): Boolean {
        // Long presses on the cover and on the background both ask the callback; the result is
        // false without a bound context or callback.
        return if (dockerContext != null && callback != null) {
            callback!!.canPlay(dockerContext!!)
        } else false
    }

    override fun onDoubleTap2(event: MotionEvent) {}

    override fun onDoubleTapEvent2(event: MotionEvent) {}

    override fun onVideoStart() {
        // A start clears the finished state and sets isStopped, which lets later startPlayback
        // calls play without the network-availability branch.
        isPlaying = false
        isStopped = true
        mVideoContentView.showPlaying()
        mVideoContentView.hideEndView()
        mVideoContentView.hideNoWiFiView()
        callback?.setInForeground(false)
    }

    /**
     * play video
     */
    private fun playVideo() {
        val videoWidth = mVideoContentView.videoWidth
        val videoHeight = mVideoContentView.videoHeight
        if (createPlayerConfig() != null) {
            VideoPlayerHelper.getInstance().setConfig(createPlayerConfig())
        }
        // only hand the player over when the helper does not hold it yet
        val newPlayerView = if (playerInfo == VideoPlayerHelper.getInstance().playerInfo) null else playerInfo
        if (newPlayerView != null) {
            VideoPlayerHelper.getInstance().setPlayerView(newPlayerView)
        }
        // Passes the pinned view and its size, this item's listener list and container, and
        // isAutoPlayEnabled as the last argument. The listener list and container stay null until
        // bindVideo has run.
        VideoPlayerHelper.getInstance().startPlayback(dockerContext?.activity,
                videoModel,
                mVideoContentView.pinnedView, false, true,
                videoWidth, videoHeight,
                mVideoContentView.pinnedViewWidth,
                mVideoContentView.pinnedViewHeight,
                playerListeners, videoContainer, 0,
                isAutoPlayEnabled())
    }

    /**
     * Subclasses override this to change the final argument passed to the helper's startPlayback.
     */
    protected open fun isAutoPlayEnabled(): Boolean {
        return false
    }

    /** listeners */
    private var playerListeners: VideoListenerList? = null
    private var videoContainer: VideoContainer? = null
    private var statsReporter: com.evsaria.superb.video.player2.VideoEventReporter? = null
    protected var playController: VideoPlayable? = null
        private set

    /**
     * set video info to contentview
     *
     * @param playBtnWidth     play btn width
     */
    open fun bindVideo(context: CellContext,
                       videoModel: VideoModel,
                       videoWidth: Int,
                       videoHeight: Int,
                       playBtnWidth: Int,
                       autoVideoHolder: VideoHolder) {
        this.dockerContext = context
        mAutoVideoHolder = autoVideoHolder
        this.videoModel = videoModel
        // Preloads when VideoManager is ready, or when it is not ready but already playing. For
        // example, ready false and playing false skips the preload.
        if (!VideoManager.getInstance().isReady) {
            if (VideoManager.getInstance().isPlaying) {
                VideoPlayerHelper.getInstance().preload(this.videoModel)
            }
        } else {
            VideoPlayerHelper.getInstance().preload(this.videoModel)
        }
        statsReporter = context.getController(com.evsaria.superb.video.player2.VideoEventReporter::class.java)
        mVideoContentView.setData(this.videoModel, videoWidth, videoHeight)
        mVideoContentView.setVideoPlayBtnWh(playBtnWidth)
        // Rebinding clears isPlaying here and isStopped below, so finished state from an earlier
        // model does not carry over.
        isPlaying = false
        // For example, 1920x1080 gives true; a square video gives false.
        this.videoModel?.let { mIsLandscape = it.width > it.height }
        mLifecycleHandler = context.getController(VideoItemListener::class.java)

        isStopped = false
        mVideoContentView.setVideoContentListener(this)

        videoContainer = context.getController(VideoContainer::class.java)
        playController = context.getController(VideoPlayable::class.java)
        mVideoStats = VideoEventReporter(statsReporter)
        if (this.videoModel != null) {
            mVideoStats?.setDuration(this.videoModel?.duration!!.toInt())
            mVideoStats?.setVideoId(this.videoModel?.groupId.toString())
        }
        // Release is allowed only while isPlaying is true, which onVideoComplete sets.
        mPlaybackTracker = PlaybackTracker(this.videoModel, object : PlaybackTracker.ReleaseChecker {
            override fun canRelease(): Boolean {
                return isPlaying
            }
        })

        // Listeners are added in this order. The binder listener is shared by all items of one
        // CellContext.
        playerListeners = VideoListenerList()
                .addListener(mPlaybackTracker)
                .addListener(this)
                .addListener(mVideoStats)
                .addListener(playerInfo)
                .addListener(VideoBinder.getInstance(context).listener)

        // initialize runs last, after every controller and listener is in place.
        initialize()
    }

    fun updateAutoPlay() {
        // Leaves the flag unchanged when no model is bound; the base isAutoPlayable always returns
        // false.
        videoModel?.let {
            mShouldAutoPlay = isAutoPlayable(it)
        }
    }

    /**
     * True only when a valid model is bound, the PlayerView has a controller, the helper holds
     * this model, and that controller reports playing.
     */
    val isCurrentlyPlaying: Boolean
        /**
         * check if is playing
         */
        get() = if (VideoViewUtils.isValidModel(videoModel)
                    && playerInfo?.playerController != null && VideoPlayerHelper.getInstance().matches(videoModel)) {
            playerInfo?.playerController?.isPlaying() ?: false
        } else false

    protected open fun isAutoPlayable(mVideoModel: VideoModel): Boolean {
        return false
    }

    fun getContentAsView(): View {
        return mVideoContentView
    }

    /**
     * Resuming hides the end and no-WiFi views as a start does, but leaves both flags untouched.
     */
    override fun onVideoResume() {
        super.onVideoResume()
        mVideoContentView.showPlaying()
        mVideoContentView.hideEndView()
        mVideoContentView.hideNoWiFiView()
    }

    override fun onVideoComplete() {
        // Once the play count for this uri exceeds one, a pending auto-play is dropped and the end
        // view is shown instead.
        if (PlayStateHelper.getPlayCount(videoModel?.uri) > 1) {
            mShouldAutoPlay = false
        }
        if (mShouldAutoPlay) {
            mShouldAutoPlay = false
            if (VideoViewUtils.isValidModel(videoModel)) {
                // Posting runs setVideoModel on the view's message queue after this callback
                // returns, and the end view is not shown.
                mVideoContentView.post {
                    if (playController != null) {
                        playController?.setVideoModel(videoModel)
                    }
                }
            }
            return
        }
        mVideoContentView.hidePlayBtn()
        mVideoContentView.clearPlayingState()
        mVideoContentView.showEndView()
        mVideoContentView.hideNoWiFiView()
        // Marks the item finished; this lets the PlaybackTracker release and makes cover clicks
        // only report detach.
        isPlaying = true
        isStopped = false
        // Leaves full screen when the video ends there.
        playerInfo?.playerController?.takeIf { it.isFullScreen() }?.exitFullScreen()
    }

    override fun onVideoRelease() {
        // A finished item keeps its end view; only an unfinished one switches to paused.
        if (!isPlaying) {
            mVideoContentView.showPaused()
        }
        isStopped = false
    }

    override fun onVideoOver() {
        super.onVideoOver()
        if (!isPlaying) {
            mVideoContentView.showPaused()
        }
        isStopped = false
    }


    /**
     * Entering and leaving full screen are reported to the context's VideoItemListener as attach
     * and detach.
     */
    override fun onEnterFullScreen() {
        super.onEnterFullScreen()
        if (dockerContext != null) {
            mLifecycleHandler?.onItemAttached(dockerContext!!)
        }
    }

    override fun onExitFullScreen() {
        super.onExitFullScreen()
        if (dockerContext != null) {
            mLifecycleHandler?.onItemDetached(dockerContext!!)
        }
    }

    override fun onVideoError(what: Int, extra: Int) {
        // Clears auto-play so onVideoComplete will not chain on after a failure. The helper then
        // resumes or replays this model and prefetches it.
        mShouldAutoPlay = false
        isStopped = false
        if (!VideoViewUtils.isValidModel(videoModel)) {
            return
        }
        VideoPlayerHelper.getInstance().resumeOrPlay(dockerContext?.activity, videoModel)
        VideoPlayerHelper.getInstance().prefetch(videoModel)
        isPlaying = false
        mVideoContentView.showPaused()
        mVideoContentView.hideEndView()
        mVideoContentView.hideNoWiFiView()
    }

    fun continuePlayback() {
        // Same steps as onVideoError; the flags are cleared even for an invalid model.
        mShouldAutoPlay = false
        isStopped = false
        if (!VideoViewUtils.isValidModel(videoModel)) {
            return
        }
        VideoPlayerHelper.getInstance().resumeOrPlay(dockerContext?.activity, videoModel)
        VideoPlayerHelper.getInstance().prefetch(videoModel)
        isPlaying = false
        mVideoContentView.showPaused()
        mVideoContentView.hideEndView()
        mVideoContentView.hideNoWiFiView()
    }

    override fun onReplay() {
        super.onReplay()
        // Clearing isPlaying makes the tracker's release check refuse again until the next
        // completion.
        isPlaying = false

    }
}
