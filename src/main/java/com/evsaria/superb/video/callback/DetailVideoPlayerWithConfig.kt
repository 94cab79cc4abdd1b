/*
 * Detail-page player whose config enables auto-play with rounded corners; the config is built on
 * first use and reused afterwards.
 */
package com.evsaria.superb.video.callback

import com.ss.android.i_videoplay.config.RoundCornerConfig
import com.evsaria.superb.video.content.DetailVideoContentView

/**
 * 视频详情页面使用自己配置的播放器config
 */

class DetailVideoPlayerWithConfig(detailVideoContentView: DetailVideoContentView) : DetailVideoController(detailVideoContentView) {

    /**
     * playVideo hands this config to the shared helper on every start.
     */
    override fun createPlayerConfig(): RoundCornerConfig? {
        if (cachedConfig == null) {
            cachedConfig = (RoundCornerConfig.Builder()
                    .setAutoPlay(true)
                    .setRoundCorner(true)
                    .build())
        }
        return cachedConfig
    }
}
