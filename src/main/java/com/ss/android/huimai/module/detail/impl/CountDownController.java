/*
 * Runs a countdown on a private HandlerThread and forwards its ticks to one listener. The
 * constructor starts that thread. start() reports the full duration once on the caller's thread,
 * then posts message 1, and handleMessage builds and starts a CountDownTimer on the worker. After
 * that, listener callbacks come from the worker thread. stop() ends the thread, drops the handler
 * and cancels the timer, so an instance runs a single lifetime.
 */
package com.ss.android.huimai.module.detail.impl;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CountDownController implements Handler.Callback {
    /**
     * Robust patch hook. While a patch is registered here, PatchProxy.isSupport returns true and
     * each guarded method hands its whole call to accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private CountDownTimer timer;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Fixed at construction; every start reuses both values, so each run counts the full duration
     * again.
     */
    private long millisInFuture;
    private long countDownInterval;
    /**
     * Read on both threads: once on the caller's thread in start, then on the worker thread by the
     * timer callbacks.
     */
    private CountDownListener listener;

    public interface CountDownListener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }

    public CountDownController(long millisInFuture, long countDownInterval) {
        // Called before the fields are assigned, so the worker thread is already running even if
        // start is never called; only stop ends it.
        initWorker();
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    private void initWorker() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 72, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 72, new Class[0], Void.TYPE);
            return;
        }
        // The CountDownTimer is built on this thread's looper in handleMessage, so onTick and
        // onFinish from the timer arrive on this thread, not the caller's.
        this.handlerThread = new HandlerThread("ActivityCountDownTimer");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper(), this);
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public final void start() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 73, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 73, new Class[0], Void.TYPE);
            return;
        }
        if (this.listener != null) {
            // Reports the starting value synchronously, before the worker has built the timer, so
            // a view can show the full time at once.
            this.listener.onTick(this.millisInFuture);
        }
        // Calling start again after stop fails, because stop sets handler to null.
        this.handler.sendEmptyMessage(1);
    }

    public final void stop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 74, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 74, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (this.handlerThread != null) {
                // quitSafely lets messages already due be handled before the looper exits.
                this.handlerThread.quitSafely();
                this.handlerThread = null;
            }
        } catch (Exception e) {
        }
        if (this.handler != null) {
            this.handler = null;
        }
        try {
            if (this.timer != null) {
                // Cancels from the caller's thread, after the worker has been told to quit.
                this.timer.cancel();
                this.timer = null;
            }
        } catch (Exception e2) {
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, 75, new Class[]{Message.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, 75, new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
        }
        if (msg.what == 1) {
            // Cancels any earlier timer first, so a second start never leaves two timers ticking
            // at once.
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            this.timer = new CountDownTimer(this.millisInFuture, this.countDownInterval) {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onTick(long millisUntilFinished) {
                    if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, 76, new Class[]{Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, 76, new Class[]{Long.TYPE}, Void.TYPE);
                    } else if (CountDownController.this.listener != null) {
                        CountDownController.this.listener.onTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 77, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 77, new Class[0], Void.TYPE);
                    } else if (CountDownController.this.listener != null) {
                        CountDownController.this.listener.onFinish();
                    }
                }
            };
            this.timer.start();
        } else if (msg.what == 2) {
            try {
                if (this.timer != null) {
                    this.timer.cancel();
                    this.timer = null;
                }
            } catch (Exception e) {
            }
        }
        // Every message is reported as handled, including unknown what codes.
        return true;
    }
}
