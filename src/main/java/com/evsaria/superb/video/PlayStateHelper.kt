/*
 * Keeps process-wide playback bookkeeping in one object: a play count and state for only the most
 * recently active key, and a saved position for any number of keys. Switching keys through
 * updateState, incrementPlayCount or touch resets the count.
 */
package com.evsaria.superb.video

import java.util.HashMap

object PlayStateHelper {

    private var currentKey: String? = null
    private var playCount = 0
    private var currentState = VideoState.STATE_INIT

    /**
     * 保存session级别的播放位置
     */
    private val positions = HashMap<String, Int>()

    fun updateState(key: String?, state: VideoState) {
        if (key != null) {
            activate(key)
            currentState = state
        }
    }

    fun incrementPlayCount(key: String?) {
        if (key != null) {
            activate(key)
            playCount++
        }
    }

    fun touch(key: String?) {
        if (key != null) {
            activate(key)
        }
    }

    /**
     * Example: calling incrementPlayCount("a") twice gives 2. Then touch("b") resets the count, so
     * getPlayCount("a") returns 0.
     */
    private fun activate(key: String) {
        if (currentKey != key) {
            playCount = 0
            currentKey = key
        }
    }

    fun getPlayCount(key: String?): Int {
        return if (key != null && key == currentKey) playCount else 0
    }

    /**
     * Entries stay until clearPosition removes them; a null key is ignored.
     */
    fun savePosition(key: String?, position: Int) {
        if (key != null) {
            positions[key] = position
        }
    }

    fun getPosition(key: String?): Int {
        if (key != null) {
            val pos = positions[key]
            if (pos != null) {
                return pos
            }
        }
        return 0
    }

    fun clearPosition(key: String?) {
        if (key != null) {
            if (positions.containsKey(key)) {
                positions.remove(key)
            }
        }
    }

    enum class VideoState {
        STATE_INIT,
        STATE_PLAY,
        STATE_PAUSE,
        STATE_RELEASE,
        STATE_PLAY_COMPLETE,
    }
}
