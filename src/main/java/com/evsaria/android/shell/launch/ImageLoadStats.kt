/*
 * Receives image load results from ImageLoader and forwards them to MonitorReporter. Every load
 * produces a status-rate event, and slow successful loads also produce a duration event. Unless
 * PatchProxy takes over the call, both events share one extras map.
 */
package com.evsaria.android.shell.launch

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.evsaria.android.uikit.image.ImageLoader

object ImageLoadStats : ImageLoader.LoadStatsListener {

    @JvmField
    var changeRedirect: ChangeQuickRedirect? = null

    override fun reportStats(isSuccess: Boolean, duration: Long, extra: String) {
        if (PatchProxy.isSupport(arrayOf(java.lang.Byte.valueOf(if (isSuccess) 1.toByte() else 0.toByte()), java.lang.Long.valueOf(duration), extra), this, changeRedirect, false, 4511, arrayOf(java.lang.Boolean.TYPE, java.lang.Long.TYPE, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(java.lang.Byte.valueOf(if (isSuccess) 1.toByte() else 0.toByte()), java.lang.Long.valueOf(duration), extra), this, changeRedirect, false, 4511, arrayOf(java.lang.Boolean.TYPE, java.lang.Long.TYPE, String::class.java), Void.TYPE)
        } else {
            val extras = mutableMapOf<String, Any>()
            //不成功 report url
            if (!isSuccess) {
                // Only failed loads carry the URL string in extras for the status event.
                extras["urls"] = extra
            }
            // The reported metric is 0 for a success and 1 for a failure.
            var successMetric = 0
            if (!isSuccess) {
                successMetric = 1
            }
            //图片加载统计
            MonitorReporter.reportStatusRate("zhidian_image_load_network", successMetric, extras)
            // Only successful loads over 500 ms report a duration, and above 5000 ms the URLs are
            // attached as well. For example, 800 ms reports without urls, 6000 ms reports with
            // them, and 300 ms reports no duration.
            if (isSuccess) {
                if (duration > 5000) {
                    extras["urls"] = extra
                }
                if (duration > 500) {
                    MonitorReporter.reportDuration("zhidian_image_load_time", duration.toFloat(), extras)
                }
            }
        }
    }
}
