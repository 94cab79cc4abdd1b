/*
 * Full-screen no-Wi-Fi overlay. It inflates its layout into itself and marks itself clickable, so
 * taps stop at this view rather than passing to the views beneath.
 */
package com.evsaria.superb.video.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evsaria.superb.video.R

class NoWifiFullscreenView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.video_no_wifi_fullscreen_view, this, true)
        isClickable = true
    }

}
