/*
 * Shows the video_end_view layout, inflated straight into this FrameLayout so that its views
 * become this view's children.
 */
package com.evsaria.superb.video.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evsaria.superb.video.R

class EndView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.video_end_view, this, true)
    }

}
