/*
 * Keeps one binder per CellContext in a WeakHashMap, so a binder is dropped once its context is no
 * longer strongly held. Every item bound with that context adds the same listener to its player
 * listeners.
 */
package com.evsaria.superb.video.binding

import com.ss.android.huimai.rvcontainerbase.container.CellContext
import com.ss.android.i_videoplay.listener.PlayerCallback
import com.evsaria.superb.video.player2.VideoHolder
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * 视频绑定控制器，每个 CellContext 对应一个实例
 */
class VideoBinder private constructor() {
    /**
     * 与播放器的引用，避免直接引用到 Player 导致 Player 释放失败
     */
    private var playerRef: WeakReference<VideoHolder>? = null

    /**
     * 注册到播放器的监听器
     */
    val listener: PlayerCallback.PlayerCallbackAdapter = object : PlayerCallback.PlayerCallbackAdapter() {
        override fun onVideoStart() {
            resumePlayback()
        }
    }

    /**
     * Stops the referenced holder, but only when it is prepared. It does nothing when no holder is
     * referenced or the holder has been collected.
     */
    fun resumePlayback() {
        playerRef?.get()?.takeIf { it.isPrepared }?.stop()
    }

    companion object {
        private val instances = WeakHashMap<CellContext, VideoBinder>()

        /**
         * Creates the binder on first lookup for a context and returns the stored one afterwards.
         */
        fun getInstance(dockerContext: CellContext) = instances[dockerContext]
                ?: VideoBinder().also { instances[dockerContext] = it }
    }
}
