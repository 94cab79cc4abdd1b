/*
 * A RecyclerView that reports its vertical moves, measures a tick rate through its handler, and
 * can drop some touches before the list sees them. setFpsListener starts a loop: the WeakHandler
 * delivers message 1 to handleMsg, which runs trackFps, which counts the tick and posts the next
 * one. The average is reported about every ten seconds. dispatchTouchEvent compares each down with
 * the time and place of the previous down, which it stores in fields it updates itself. Each
 * method first asks PatchProxy whether to hand the call to accessDispatch instead of running its
 * own body.
 */
package com.evsaria.android.uikit.widget

import android.content.Context
import android.os.Message
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.collection.WeakHandler
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ObservableRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs), WeakHandler.HandlerCallback {
    private var offsetListener: OffsetTopAndBottomListener? = null
    private var fpsListener: FpsListener? = null

    private val handler: WeakHandler

    /**
     * Start of the current ten-second window. It stays at 0 until the first window closes, which
     * keeps that first average from being reported.
     */
    private var lastFpsTimeMillis: Long = 0
    private var frameCount: Long = 0

    private var lastTouchTimeMillis: Long = 0
    private var lastTouchX: Float = 0.toFloat()
    private var lastTouchY: Float = 0.toFloat()

    private var trackingEnabled = false

    /**
     * At the default 0 the time test in dispatchTouchEvent never passes, because now is never
     * earlier than lastTouchTimeMillis.
     */
    private var doubleTapTimeoutMillis: Long = 0
    private var doubleTapSlop: Double = 0.toDouble()

    interface OffsetTopAndBottomListener {
        fun onOffsetChanged(offset: Int)
    }

    interface FpsListener {
        fun onFpsChanged(fps: Float)
    }

    init {
        handler = WeakHandler(this)
    }

    fun setOffsetTopAndBottomListener(offsetTopAndBottomListener: OffsetTopAndBottomListener) {
        if (PatchProxy.isSupport(arrayOf<Any>(offsetTopAndBottomListener), this, changeQuickRedirect, false, 4986, arrayOf<Class<*>>(OffsetTopAndBottomListener::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(offsetTopAndBottomListener), this, changeQuickRedirect, false, 4986, arrayOf<Class<*>>(OffsetTopAndBottomListener::class.java), Void.TYPE)
            return
        }
        this.offsetListener = offsetTopAndBottomListener
    }

    fun setFpsListener(listener : FpsListener) {
        if (PatchProxy.isSupport(arrayOf<Any>(listener), this, changeQuickRedirect, false, 4987, arrayOf<Class<*>>(FpsListener::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(listener), this, changeQuickRedirect, false, 4987, arrayOf<Class<*>>(FpsListener::class.java), Void.TYPE)
            return
        }
        this.fpsListener = listener
        // Dropping pending ticks first keeps a single loop running; otherwise each call would
        // start another chain and inflate frameCount.
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }

    override fun offsetTopAndBottom(offset: Int) {
        if (PatchProxy.isSupport(arrayOf<Any>(offset), this, changeQuickRedirect, false, 4989, arrayOf<Class<*>>(java.lang.Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(offset), this, changeQuickRedirect, false, 4989, arrayOf<Class<*>>(java.lang.Integer.TYPE), Void.TYPE)
            return
        }
        // The listener gets the delta that was passed in, not the view's new top, and only after
        // the move is applied.
        super.offsetTopAndBottom(offset)

        if (offsetListener != null) {
            offsetListener!!.onOffsetChanged(offset)
        }
    }

    /**
     * Counts a frame and reports the average frame rate about every ten seconds.
     */
    private fun trackFps() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 4990, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 4990, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // Returning before the next post stops the tick loop while no listener is set.
        if (fpsListener == null) {
            return
        }

        frameCount += 1
        val duration = System.currentTimeMillis() - lastFpsTimeMillis
        if (duration > 1000 * 10) {
            // Example: 500 ticks over 10,020 ms give 500 * 1000 / 10020, about 49.9.
            val fps = frameCount * 1000f / duration

            Logger.i("ObservableRecyclerView", "trackFps fps = $fps")

            // In the first window duration is measured from the epoch, so the near-zero average is
            // logged but not passed on.
            if (fps > 0 && lastFpsTimeMillis != 0L) {
                fpsListener!!.onFpsChanged(fps)
            }

            frameCount = 0
            lastFpsTimeMillis = System.currentTimeMillis()
        }

        // 1000 / 60 is integer division, so a tick is requested every 16 ms, which caps the rate
        // at about 62 per second; late delivery lowers the count.
        handler.sendEmptyMessageDelayed(1, (1000 / 60).toLong())
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(ev), this, changeQuickRedirect, false, 4991, arrayOf<Class<*>>(MotionEvent::class.java), Boolean::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(ev), this, changeQuickRedirect, false, 4991, arrayOf<Class<*>>(MotionEvent::class.java), Boolean::class.javaPrimitiveType) as Boolean
        }
        // When enabled, swallows a quick repeated tap far from the previous one and any extra pointer
        var consumed = false
        if (trackingEnabled) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val now = SystemClock.uptimeMillis()
                val touchX = ev.x
                val touchY = ev.y
                val touchSlop = distance(touchX, touchY, lastTouchX, lastTouchY)
                // A down that comes within doubleTapTimeoutMillis of the previous down yet lies at
                // least doubleTapSlop away is swallowed. For example, with 300 and 100, downs at
                // (0,0) and then (120,0) 200 ms apart drop the second. The time and place are
                // stored even for a swallowed down.
                consumed = now - lastTouchTimeMillis < doubleTapTimeoutMillis && touchSlop >= doubleTapSlop
                lastTouchTimeMillis = now
                lastTouchX = touchX
                lastTouchY = touchY
            } else if (ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                // Only the extra finger's down is dropped; later moves still go to super.
                consumed = true
            }
        }
        // A swallowed event returns true without reaching super, so the list and its children
        // never see it.
        return consumed || super.dispatchTouchEvent(ev)
    }

    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        if (PatchProxy.isSupport(arrayOf(java.lang.Float.valueOf(x1), java.lang.Float.valueOf(y1), java.lang.Float.valueOf(x2), java.lang.Float.valueOf(y2)), this, changeQuickRedirect, false, 4992, arrayOf<Class<*>>(java.lang.Float.TYPE, java.lang.Float.TYPE, java.lang.Float.TYPE, java.lang.Float.TYPE), java.lang.Double.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(java.lang.Float.valueOf(x1), java.lang.Float.valueOf(y1), java.lang.Float.valueOf(x2), java.lang.Float.valueOf(y2)), this, changeQuickRedirect, false, 4992, arrayOf<Class<*>>(java.lang.Float.TYPE, java.lang.Float.TYPE, java.lang.Float.TYPE, java.lang.Float.TYPE), java.lang.Double.TYPE) as Double
        }
        val dx = Math.abs(x2 - x1)
        val dy = Math.abs(y2 - y1)
        return Math.sqrt((dx * dx + dy * dy).toDouble())
    }

    override fun handleMsg(msg: Message) {
        if (PatchProxy.isSupport(arrayOf<Any>(msg), this, changeQuickRedirect, false, 4993, arrayOf<Class<*>>(Message::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(msg), this, changeQuickRedirect, false, 4993, arrayOf<Class<*>>(Message::class.java), Void.TYPE)
            return
        }
        // Every message runs one tick, whatever its what value.
        trackFps()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
