/*
 * Tracks the foreground activity and accumulates how long the app is in use. The a(Activity) body
 * does resume-side work: it records the activity in a weak reference, stamps lastResumeTime, and
 * starts location, skin config, settings and push binding. The b(Activity) body does pause-side
 * work: it measures seconds since that stamp, adds them to totalDuration and sessionDuration,
 * stamps lastPauseTime, clears the reference and unbinds push. The two must alternate for the same
 * activity to give measured durations; otherwise fixed fallback values are counted. a(boolean)
 * switches monitoring and message counting by visibility, and onAppQuit flushes logging and
 * reloads the location cache.
 */
package com.ss.android.shopping.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.d;
import com.bytedance.ies.uikit.lifecycle.c;
import com.bytedance.zhidian.mi_push.PushService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.essay.module_applog.AppLogService;
import com.ss.android.huimai.pi.message.service.MessageService;
import com.ss.android.shopping.base.BaseApplication;
import com.ss.android.shopping.base.app.settings.AppSettingsCallback;
import com.ss.android.shopping.base.app.settings.SettingsProxy;
import com.evsaria.android.location.LocationHelper2;
import com.evsaria.android.location.LocationTracker;
import com.evsaria.android.shell.skin.SkinManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ActivityTracker implements d.a_2, c.a_2, c.b, c.c_2, c.d, AppLog.j {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built tracker to
     * other threads.
     */
    private static volatile ActivityTracker instance;

    /**
     * Weak, so the tracker never keeps a finished activity alive. It is cleared in b(Activity), so
     * getTopActivity returns null between a pause and the next resume.
     */
    public WeakReference<Activity> topActivityRef;

    /**
     * Seconds of tracked use summed over every pause since the process started; nothing here
     * resets it.
     */
    public long totalDuration = 0;

    /**
     * Seconds in the current session; a(Activity) zeroes it when the gap since lastPauseTime
     * exceeds three minutes.
     */
    public long sessionDuration = 0;

    /**
     * Millisecond wall-clock stamps, volatile so other threads read the latest value.
     * lastPauseTime starts at 0, so the first resume always sees a gap above three minutes.
     */
    public volatile long lastResumeTime = 0;
    protected volatile long lastPauseTime = 0;

    private ActivityTracker() {
        //do nothing.
    }

    public static ActivityTracker getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3647, new Class[0], ActivityTracker.class)) {
            return (ActivityTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3647, new Class[0], ActivityTracker.class);
        }
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public void handleMsg(Message msg) {

    }

    /**
     * Settings are requested only when both AppLog.h() and AppLog.m() return non-empty strings,
     * the same guard AppInitializer.a() uses.
     */
    @Override
    public void a(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 3648, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 3648, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        AppLogService appLogService = com.bytedance.ies.sm.d.a(AppLogService.class);
        if (appLogService != null) {
            appLogService.onResume(activity);
        }
        if (!TextUtils.isEmpty(AppLog.h()) && !TextUtils.isEmpty(AppLog.m())) {
            SettingsProxy.getSettings().requestSettings(activity, new AppSettingsCallback());
        }
        // The reference and lastResumeTime are set here so the matching b(Activity) can compare
        // against this activity and this time.
        long now = System.currentTimeMillis();
        topActivityRef = new WeakReference<>(activity);
        lastResumeTime = now;
        // 180000 ms. For example, a pause at t=0 and a resume at t=200000 reset sessionDuration,
        // while a resume at t=100000 keeps accumulating.
        if ((now - lastPauseTime) > 3 * 60 * 1000) { //说明离开超过3分钟
            sessionDuration = 0;
        }
        LocationHelper2.getInstance(activity).refreshLocation();
        LocationTracker.getInstance(activity).start();
        MainHelper.INSTANCE.setCurrentActivity(activity);
        SkinManager.getInstance().requestConfig();

        PushService pushService = com.bytedance.ies.sm.d.a(PushService.class);
        if (pushService != null) {
            pushService.bindActivity(activity);
        }
    }

    /**
     * Returns null if no activity was ever resumed, after a pause cleared the reference, or after
     * the activity was garbage-collected.
     */
    public Activity getTopActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3649, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3649, new Class[0], Activity.class);
        }
        if (topActivityRef != null) {
            return topActivityRef.get();
        }
        return null;
    }

    @Override
    public void a(long duration) {

    }

    @Override
    public void a(long duration, String category, JSONObject data) {

    }

    @Override
    public void b(long duration, String category, JSONObject data) {

    }

    @Override
    public boolean a(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void b(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 3652, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 3652, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        AppLogService appLogService = com.bytedance.ies.sm.d.a(AppLogService.class);
        if (appLogService != null) {
            appLogService.onPause(activity);
        }
        long now = System.currentTimeMillis();
        Activity lastTopActivity = null;
        if (topActivityRef != null) {
            lastTopActivity = topActivityRef.get();
        }
        // Counts 5 seconds when the paused activity is not the one last resumed, or none is
        // recorded. For the same activity resumed at 10000 ms and paused at 13500 ms, integer
        // division gives 3. A pause under one second, or a clock that went backwards, gives 0 or
        // less, which is raised to 2.
        long duration = 5;
        if (lastTopActivity != null && lastTopActivity == activity) {
            duration = (now - lastResumeTime) / 1000;
            if (duration <= 0) {
                duration = 2;
            }
        }
        totalDuration += duration;
        sessionDuration += duration;
        lastPauseTime = now;
        // Because the reference is cleared here, a second b call without a resume in between
        // counts the 5-second fallback.
        if (topActivityRef != null) {
            topActivityRef.clear();
        }
        SettingsProxy.getSettings().onPause(activity);

        PushService pushService = com.bytedance.ies.sm.d.a(PushService.class);
        if (pushService != null) {
            pushService.unbindActivity(activity);
        }
    }

    @Override
    public void a(Context context) {

    }

    /**
     * Forwards the visibility flag to com.bytedance.framwork.core.monitor.e.a and, when d.a yields
     * one, to MessageService.setEnabled.
     */
    @Override
    public void a(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3653, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3653, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        com.bytedance.framwork.core.monitor.e.a(visible);
        MessageService messageCountService = com.bytedance.ies.sm.d.a(MessageService.class);
        if (messageCountService != null) {
            messageCountService.setEnabled(visible);
        }
    }

    /**
     * Reached from MainHelper.onAppQuit. It uses BaseApplication's context rather than an
     * activity, since the tracked activity may already be cleared.
     */
    public void onAppQuit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3654, new Class[0], Void.TYPE);
            return;
        }
        AppLogService appLogService = com.bytedance.ies.sm.d.a(AppLogService.class);
        if (appLogService != null) {
            appLogService.onQuit();
        }
        LocationHelper2.getInstance(BaseApplication.getAppContext()).reloadCache();
    }
}
