/*
 * Drives a repeating tick on the main thread. start() creates a Handler on the main looper with
 * this object as its callback and posts message 1 after intervalMs. handleMessage calls the
 * listener's onTick and posts the next message while the timer is not stopped. The host activity
 * is held weakly and checked on every tick, so the loop ends by itself once the activity is gone,
 * finishing or destroyed. stop() only raises the flag and drops the handler; a message already
 * queued is still delivered, sees the flag and posts nothing more.
 */
package com.ss.android.huimai.pm_feedui.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.log.ApiLog;

import java.lang.ref.WeakReference;

public class AutoScrollTimer implements Handler.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean stopped = false;
    /**
     * Held weakly so a pending tick does not keep the activity alive after it closes.
     */
    private WeakReference<Activity> activityRef;
    private Handler handler;
    private TickListener listener;
    private long intervalMs;

    public AutoScrollTimer(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public Activity getActivity() {
        // When the patch proxy reports a replacement for a method, the call is handed to it and
        // the rest of the body is skipped; the same guard opens the other methods in these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3284, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3284, new Class[0], Activity.class);
        }
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public final void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3285, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3285, new Class[0], Void.TYPE);
            return;
        }
        stopped = false;
        // Only the first start after construction or stop() posts a message. A second start while
        // the handler exists only clears the stopped flag.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), this);
            handler.sendEmptyMessageDelayed(1, intervalMs);
        }
    }

    public final void stop() {
        stopped = true;
        if (handler != null) {
            handler = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3286, new Class[]{Message.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3286, new Class[]{Message.class}, Boolean.TYPE);
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            ApiLog.logDebug("TAG", "activity is finished !");
            stopped = true;
            // Returning true marks the message handled. Nothing is rescheduled on this path, so
            // the tick chain ends.
            return true;
        }
        if (msg.what == 1) {
            if (listener != null) {
                listener.onTick();
            }
            if (!stopped) {
                // The next tick is posted only after onTick returns. With intervalMs at 4000, the
                // ticks are at least four seconds apart.
                handler.sendEmptyMessageDelayed(1, intervalMs);
            }
        }
        return true;
    }

    public interface TickListener {
        void onTick();
    }
}
