/*
 * Tracks app launch timing in a companion object. markStart records the start once and schedules
 * LaunchDelayTask for 3 s later, which sets flag bit 1 if markLaunchFinished has not run by then.
 * getFirstFrameDelay derives the first-frame delay from the stored start, and reportLaunchTime
 * sends durations to MonitorReporter. Each method first asks PatchProxy whether a patch handles
 * it, and if so dispatches there instead of running its own body. Both the delay and the report
 * paths discard values outside (0, 5000] ms.
 */
package com.evsaria.android.shell.launch

import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LaunchTimeStats {

    companion object LaunchTimeTracker {
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null

        /**
         * Bit field in which setFlagOne sets bit 1 and setFlagTwo sets bit 2; bits are only ever
         * added.
         */
        private var launchFlag = 0
        /**
         * -1 means markStart has not run, and markStart records a time only while the value is -1.
         */
        private var launchStartTime = -1L
        /**
         * Stays -1 until a delay in range has been measured, and is reset to -1 when a measurement
         * falls out of range.
         */
        private var firstFrameTime = -1L

        /**
         * 是否启动结束
         */
        private var launchFinished = false

        /**
         * Only markStart calls this, and only while no start time exists, so the start is written
         * once.
         */
        private fun setStartTime(time: Long) {
            if (PatchProxy.isSupport(arrayOf<Any>(java.lang.Long.valueOf(time)), this@LaunchTimeTracker, changeRedirect, false, 4513, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(java.lang.Long.valueOf(time)), this@LaunchTimeTracker, changeRedirect, false, 4513, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE)
            } else {
                launchStartTime = time
            }
        }

        /**
         * 获取start time
         */
        fun getStartTime(): Long {
            // Returns -1 before markStart has run.
            return if (PatchProxy.isSupport(arrayOfNulls(0), this@LaunchTimeTracker, changeRedirect, false, 4512, arrayOf<Class<*>>(), Long::class.javaPrimitiveType)) {
                PatchProxy.accessDispatch(arrayOfNulls(0), this@LaunchTimeTracker, changeRedirect, false, 4512, arrayOf<Class<*>>(), Long::class.javaPrimitiveType) as Long
            } else launchStartTime

        }

        /**
         * 获取首次绘制耗时
         */
        fun getFirstFrameDelay(): Long {
            return if (PatchProxy.isSupport(arrayOfNulls(0), this@LaunchTimeTracker, changeRedirect, false, 4514, arrayOf<Class<*>>(), Long::class.javaPrimitiveType)) {
                PatchProxy.accessDispatch(arrayOfNulls(0), this@LaunchTimeTracker, changeRedirect, false, 4514, arrayOf<Class<*>>(), Long::class.javaPrimitiveType) as Long
            } else if (firstFrameTime == -1L && getStartTime() != -1L) {
                // Computed only on the first call after markStart. For example, start 1000 and now
                // 1800 stores and returns 800, and later calls return 0 because firstFrameTime is
                // no longer -1.
                firstFrameTime = System.currentTimeMillis() - getStartTime()
                // A delay above 5000 ms or not positive resets the field to -1 and returns 0, so
                // the next call measures again.
                if (firstFrameTime > 5000L || firstFrameTime <= 0L) {
                    firstFrameTime = -1L
                    0L
                } else firstFrameTime
            } else 0L

        }

        fun markStart() {
            if (PatchProxy.isSupport(arrayOfNulls(0), this@LaunchTimeTracker, changeRedirect, false, 4515, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOfNulls(0), this@LaunchTimeTracker, changeRedirect, false, 4515, arrayOf<Class<*>>(), Void.TYPE)
            } else if (getStartTime() == -1L) {
                // Repeated calls do nothing once a start time exists.
                setStartTime(System.currentTimeMillis())
                Logger.d("launchTime", "initLaunchTime time : " + getStartTime())
                // The single LaunchDelayTask instance runs on the main thread 3000 ms after the
                // start is recorded.
                Handler(Looper.getMainLooper()).postDelayed(LaunchDelayTask.instance, 3000L)
            }
        }

        /**
         * 标记启动关闭
         */
        fun markLaunchFinished() {
            if (PatchProxy.isSupport(arrayOfNulls(0), this@LaunchTimeTracker, changeRedirect, false, 4516, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOfNulls(0), this@LaunchTimeTracker, changeRedirect, false, 4516, arrayOf<Class<*>>(), Void.TYPE)
            } else {
                // LaunchDelayTask reads this flag, and once it is true the delayed task no longer
                // sets flag bit 1.
                launchFinished = true
            }
        }

        /**
         * True when any bit of flag is set in launchFlag, so flag 3 would match if either bit 1 or
         * bit 2 is set.
         */
        private fun hasFlag(flag: Int): Boolean {
            return if (PatchProxy.isSupport(arrayOf(Integer.valueOf(flag)), this@LaunchTimeTracker, changeRedirect, false, 4517, arrayOf(Integer.TYPE), Boolean::class.javaPrimitiveType)) {
                PatchProxy.accessDispatch(arrayOf(Integer.valueOf(flag)), this@LaunchTimeTracker, changeRedirect, false, 4517, arrayOf(Integer.TYPE), Boolean::class.javaPrimitiveType) as Boolean
            } else (flag and launchFlag) != 0
        }

        fun setFlagOne() {
            if (PatchProxy.isSupport(arrayOfNulls(0), this@LaunchTimeTracker, changeRedirect, false, 4518, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOfNulls(0), this@LaunchTimeTracker, changeRedirect, false, 4518, arrayOf<Class<*>>(), Void.TYPE)
            } else {
                // The OR keeps bit 2 intact and makes repeated calls harmless.
                launchFlag = launchFlag or 1
            }
        }

        fun setFlagTwo() {
            if (PatchProxy.isSupport(arrayOfNulls(0), this@LaunchTimeTracker, changeRedirect, false, 4519, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOfNulls(0), this@LaunchTimeTracker, changeRedirect, false, 4519, arrayOf<Class<*>>(), Void.TYPE)
            } else {
                launchFlag = launchFlag or 2
            }
        }

        // 标志 1 或标志 2 是否已设置
        fun hasReadyFlag(): Boolean {
            return if (PatchProxy.isSupport(arrayOfNulls(0), this@LaunchTimeTracker, changeRedirect, false, 4520, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)) {
                PatchProxy.accessDispatch(arrayOfNulls(0), this@LaunchTimeTracker, changeRedirect, false, 4520, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType) as Boolean
            } else hasFlag(1) || hasFlag(2)
        }

        fun reportLaunchTime(key: String, time: Long) {
            if (PatchProxy.isSupport(arrayOf<Any>(key, java.lang.Long.valueOf(time)), this@LaunchTimeTracker, changeRedirect, false, 4521, arrayOf(String::class.java, java.lang.Long.TYPE), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(key, java.lang.Long.valueOf(time)), this@LaunchTimeTracker, changeRedirect, false, 4521, arrayOf(String::class.java, java.lang.Long.TYPE), Void.TYPE)
            } else if (time > 5000L || time <= 0L) {
            } else {
                // Reached only for times in (0, 5000], and other times are dropped silently. For
                // example, 1200 is sent under launch_time as the one-entry map {key: 1200} with
                // null extras.
                val hashMap = hashMapOf<String, Any>()
                hashMap[key] = time
                MonitorReporter.reportDuration("launch_time", hashMap, null as MutableMap<String, Any>?)
            }
        }

        /**
         * The private constructor makes the companion's instance the only LaunchDelayTask that
         * markStart posts.
         */
        class LaunchDelayTask private constructor() : Runnable {

            override fun run() {
                if (PatchProxy.isSupport(arrayOfNulls(0), this@LaunchDelayTask, changeRedirect, false, 4522, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOfNulls(0), this@LaunchDelayTask, changeRedirect, false, 4522, arrayOf<Class<*>>(), Void.TYPE)
                } else if (!LaunchTimeTracker.launchFinished) {
                    // Runs only when the launch was not marked finished within the 3000 ms delay.
                    LaunchTimeTracker.setFlagOne()
                }
            }

            /**
             * Holds a changeRedirect of its own, separate from the tracker's, for this task's
             * patch check.
             */
            companion object {
                val instance = LaunchDelayTask()
                @JvmField
                var changeRedirect: ChangeQuickRedirect? = null
            }
        }
    }

}
