/*
 * Ties the shared VideoPlayerHelper to a detail screen's lifecycle, extending AbsVideoPresenter.
 * On resume it pushes the callback's visible rect to the helper and restarts idle playback, unless
 * the player view reports that it is paused. Pause and stop are skipped entirely when the callback
 * says pausing is enabled. requestPlay restarts the callback's controller only when the screen is
 * resumed and visible and the helper is attached. setPlayer must run before a visible resume.
 */
package com.evsaria.superb.video.presenter

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.graphics.Rect
import com.ss.android.socialbase.basenetwork.utils.NetworkUtils
import com.evsaria.android.base.model.VideoModel
import com.evsaria.superb.video.callback.AbstractVideoPlayer
import com.evsaria.superb.video.controller.VideoControllerView2
import com.evsaria.superb.video.player.VideoPlayerHelper
import com.evsaria.superb.video.player2.VideoContainer

class DetailVideoPresenter(
    activity: Activity, lifecycleOwner: LifecycleOwner, videoContext: VideoContainer,
    private val callback: PlaybackCallback?
) :
    AbsVideoPresenter(activity, lifecycleOwner, videoContext) {
    private var active = true
    private var playEnabled = true

    private var player: VideoControllerView2? = null

    fun setPlayer(player: VideoControllerView2?) {
        this.player = player
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        if (active) {
            super.onResume()

            if (visible) {
                // A null callback or a null rect leaves the helper's bounds as they were.
                if (callback != null && callback.getVisibleRect() != null) {
                    VideoPlayerHelper.getInstance().setBounds(callback.getVisibleRect())
                }

                // A paused player stays paused across resume; player must already be set here, or
                // the !! throws.
                if (player!!.isPaused) {
                    return
                }

                startIfIdle()

                handler.sendEmptyMessageDelayed(1, 200)
            }
        }
    }

    override fun onPause() {
        // A null callback counts as not enabled, so the base pause runs and, when visible, the
        // helper pauses.
        if (callback?.isPauseEnabled() != true) {
            super.onPause()

            if (visible) {
                VideoPlayerHelper.getInstance().pause()
            }
        }
    }

    override fun onDestroy() {
        if (player != null) {
            // Clears the player's pause flag before the base teardown runs.
            player!!.setPauseVideo(false)
        }

        super.onDestroy()
    }

    override fun onStop() {
        if (callback?.isPauseEnabled() != true) {
            super.onStop()
        }
    }

    fun startIfIdle() {
        if (visible) {
            VideoPlayerHelper.getInstance().startIfIdle(activity)
        }
    }

    override fun requestPlay() {
        if (resumed && visible && playEnabled && VideoPlayerHelper.getInstance().isAttached(activity) && callback != null) {
            val controller = callback.getController()
            // A null controller or one already playing is left alone; only an idle controller is
            // restarted.
            if (controller != null && !controller.isCurrentlyPlaying) {
                controller.restartPlayback()
            }
        }
    }

    fun bindNetwork() {
        NetworkUtils.getNetworkType(activity)
        NetworkUtils.isNetworkAvailable(activity)
    }

    fun playVideo(videoModel: VideoModel) {
        // Outside the visible and resumed state the request is dropped, not queued.
        if (visible && resumed) {
            VideoPlayerHelper.getInstance().playVideo(videoModel)
        }
    }

    interface PlaybackCallback {
        fun getVisibleRect(): Rect?
        fun isPauseEnabled(): Boolean
        fun getController(): AbstractVideoPlayer?
    }
}
