/*
 * Keeps the app launch wall-clock time in a companion field. markLaunchTime stores
 * System.currentTimeMillis() unless a PatchProxy patch takes over the call.
 */
package com.evsaria.android.shell.launch

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AppLaunchTime {
    companion object {
        private var launchTime: Long = -1L
        private var launchReadyTime = -1L
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
        /**
         * 记录app启动时间
         */
        fun markLaunchTime() {
            // When PatchProxy reports support for this method, the call is dispatched to the patch
            // and the local body is skipped.
            if (PatchProxy.isSupport(arrayOfNulls(0), this, changeRedirect, false, 4488, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOfNulls(0), this, changeRedirect, false, 4488, arrayOf<Class<*>>(), Void.TYPE)
            } else {
                launchTime = System.currentTimeMillis()
            }
        }
    }
}
