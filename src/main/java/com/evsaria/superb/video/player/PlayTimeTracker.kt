/*
 * Accumulates play time in milliseconds for one video id at a time. startPlay records a start,
 * stopPlay adds the elapsed span, and switching to another id resets the total; null ids are
 * ignored.
 */
package com.evsaria.superb.video.player

object PlayTimeTracker {
    /** 播放状态 0：未播放，1：正在播放 */
    var playState: Int = 0
        private set

    /** 总播放时长 **/
    private var totalPlayTime: Long = 0

    /** 当前视频 **/
    private var currentId: String? = null

    /** 开始播放时间 * */
    private var startTime: Long = -1

    fun startPlay(id: String?) {
        id ?: return
        // Starting again on the same id keeps the running total.
        if (currentId != id) {
            reset()
        }
        startTime = System.currentTimeMillis()
        currentId = id
        playState = 1
    }

    fun stopPlay(id: String?) {
        id ?: return
        if (currentId != id) {
            reset()
            return
        }
        // For example, a start at 1000 and a stop at 4000 adds 3000; a stop with no running start
        // adds nothing.
        val thisPlayTime = if (startTime > 0) System.currentTimeMillis() - startTime else 0L
        totalPlayTime += thisPlayTime
        startTime = -1
        playState = 0
    }

    fun getPlayTime(id: String?): Long = if (currentId == id) totalPlayTime else 0

    /**
     * Leaves playState unchanged.
     */
    fun reset() {
        currentId = null
        totalPlayTime = 0
        startTime = -1
    }
}
