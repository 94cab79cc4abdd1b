/*
 * Switches an activity between fullscreen and normal window mode, keeping the status bar tint and
 * the root view's top margin in step with the window flag. setFullscreen is the single entry
 * point: true goes through enterFullscreen, and false undoes the same three steps in reverse
 * order. Both paths end in setTopMargin.
 */
package com.evsaria.android.utils

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.bytedance.ies.uikit.statusbar.StatusBarUtils
import com.bytedance.ies.uikit.statusbar.TintManager
import com.bytedance.ies.uikit.lifecycle.BaseActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class FullscreenHelper(private val activity: BaseActivity, private val rootView: View) {
    /**
     * Read from the activity once, at construction.
     */
    private var tintManager: TintManager = activity.tintManager

    fun setFullscreen(fullscreen: Boolean) {
        if (PatchProxy.isSupport(arrayOf<Any>(java.lang.Byte.valueOf((if (fullscreen) 1 else 0).toByte())), this, changeQuickRedirect, false, 5051, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(java.lang.Byte.valueOf((if (fullscreen) 1 else 0).toByte())), this, changeQuickRedirect, false, 5051, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)
            return
        }
        if (fullscreen) {
            enterFullscreen()
        } else {
            // Leaving fullscreen clears the flag before re-enabling the tint, the reverse of the
            // order enterFullscreen uses.
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            tintManager.setStatusBarTintEnabled(true)
            // Passing false puts the status bar height back as the top margin, so content starts
            // below the bar.
            setTopMargin(false, rootView)
        }
    }

    /**
     * 进入全屏模式
     */
    private fun enterFullscreen() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 5053, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 5053, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        tintManager.setStatusBarTintEnabled(false)
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setTopMargin(true, rootView)
    }

    /**
     * When reset is true the margin is zeroed; when false it is set to the status bar height. A
     * null view is ignored. The layout params must be MarginLayoutParams, or the cast throws
     * ClassCastException.
     */
    private fun setTopMargin(reset: Boolean, v: View?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(java.lang.Byte.valueOf((if (reset) 1 else 0).toByte()), v), this, changeQuickRedirect, false, 5054, arrayOf<Class<*>>(java.lang.Boolean.TYPE, View::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(java.lang.Byte.valueOf((if (reset) 1 else 0).toByte()), v), this, changeQuickRedirect, false, 5054, arrayOf<Class<*>>(java.lang.Boolean.TYPE, View::class.java), Void.TYPE)
            return
        }
        if (v==null) {
            return
        }
        val marginLayoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        if (reset) {
            marginLayoutParams.topMargin = 0
        } else {
            marginLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(v.context)
        }
        // Assigning the params back makes the view request a new layout with the changed margin.
        v.layoutParams = marginLayoutParams
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
