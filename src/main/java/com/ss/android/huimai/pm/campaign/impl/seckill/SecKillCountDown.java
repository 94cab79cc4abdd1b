/*
 * Counts down toward an end timestamp on its own HandlerThread and reports the milliseconds left
 * to a CountDownListener. setTiming and setListener store the inputs, and start creates the thread
 * and posts message 1. handleMessage then reports the time left, measured against ServerTime, and
 * builds a CountDownTimer that ticks at the chosen interval. When that timer finishes it calls
 * stop, which cancels the timer and quits the thread, and then tells the listener. setTiming must
 * come before start, because handleMessage reads the stored values on the counting thread.
 */
package com.ss.android.huimai.pm.campaign.impl.seckill;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.ServerTime;

/**
 * Activity 专用的独立线程的倒计时器
 */
public class SecKillCountDown implements Handler.Callback {
    /**
     * Passed to every PatchProxy check in this class; when a check reports support, the call is
     * dispatched there and the rest of the method is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    //计时线程
    private HandlerThread thread;
    //任务分发器
    private Handler handler;
    //结束时间戳
    private long millisInFuture;
    //回调间隔
    private long interval;
    //计时器
    private CountDownTimer timer;
    //回调接口
    private CountDownListener listener;

    /**
     * 设置倒计时参数
     * @param millisInFuture 结束时的时间戳
     * @param interval 回调间隔
     */
    public void setTiming(long millisInFuture, long interval) {
        // Stored as an absolute end time, not a duration; handleMessage subtracts
        // ServerTime.getServerTime() from it each time message 1 arrives.
        this.millisInFuture = millisInFuture;
        this.interval = interval;
    }

    /**
     * 设置一个监听器
     * @param listener 回调接口
     */
    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * 启动倒计时
     */
    public final void start() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2372, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2372, new Class[0], Void.TYPE);
            return;
        }
        // A new thread is built only when one of the pair is missing, so calling start again while
        // both are set does nothing and does not restart the count.
        if (thread == null || handler == null) {
            // If only the thread survived and handler is null, that thread is quit before it is
            // replaced, so no stale counting thread is left behind.
            HandlerThread t = this.thread;
            this.thread = null;
            this.handler = null;
            if (t != null) {
                t.quitSafely();
            }
            t = new HandlerThread("ActivityCountDownTimer");
            t.start();
            // Binding the handler to the new thread's looper, with this object as the callback,
            // makes handleMessage run on the counting thread rather than on the caller's thread.
            Handler handler = new Handler(t.getLooper(), this);
            handler.sendEmptyMessage(1);
            this.thread = t;
            this.handler = handler;
        }
    }

    /**
     * 停止倒计时
     */
    public final void stop() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2373, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2373, new Class[0], Void.TYPE);
            return;
        }
        // Each teardown step sits in its own try, so a cancel that throws still lets the thread
        // quit; clearing the fields lets a later start build everything afresh.
        try {
            CountDownTimer t = this.timer;
            this.timer = null;
            if (t != null) {
                t.cancel();
            }
        } catch (Exception ignored) {
        }
        try {
            HandlerThread t = this.thread;
            this.thread = null;
            if (t != null) {
                t.quitSafely();
            }
        } catch (Exception ignored) {
        }
        if (this.handler != null) {
            this.handler = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, 2374, new Class[]{Message.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, 2374, new Class[]{Message.class}, Boolean.TYPE);
        }
        if (msg.what == 1) {
            if (listener != null) {
                // Reports the remaining time at once instead of waiting one interval: an end of
                // 1,000,000 with a server time of 940,000 gives 60,000. An end time already past
                // gives a negative value, which is passed on as is.
                listener.onTick(millisInFuture - ServerTime.getServerTime());
            }
            // Cancels any earlier timer, so a repeated message 1 leaves exactly one timer ticking.
            CountDownTimer t = this.timer;
            this.timer = null;
            if (t != null) {
                t.cancel();
            }
            t = new CountDownTimer(millisInFuture- ServerTime.getServerTime(), interval) {
                public static ChangeQuickRedirect quickRedirect;
                @Override
                public void onTick(long millisUntilFinished) {
                    if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, quickRedirect, false, 2375, new Class[]{Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, quickRedirect, false, 2375, new Class[]{Long.TYPE}, Void.TYPE);
                        return;
                    }
                    if (listener != null) {
                        listener.onTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2376, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2376, new Class[0], Void.TYPE);
                        return;
                    }
                    // stop runs before the listener, so the timer and thread are already released
                    // when onFinish is delivered.
                    stop();
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            };
            t.start();
            this.timer = t;
        } else if (msg.what == 2) {
            CountDownTimer timer = this.timer;
            if (timer != null) {
                timer.start();
            }
        } else if (msg.what == 3) {
            CountDownTimer timer = this.timer;
            if (timer != null) {
                timer.start();
            }
        }
        return true;
    }

    public interface CountDownListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }
}
