/*
 * Inline no-Wi-Fi overlay that inflates video_no_wifi_view into itself; unlike the full-screen
 * variant, it does not mark itself clickable.
 */
package com.evsaria.superb.video.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evsaria.superb.video.R

class NoWifiView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.video_no_wifi_view, this, true)
    }

}
