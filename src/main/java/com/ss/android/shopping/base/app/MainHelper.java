/*
 * Enum singleton that holds weak references to the main activity and the current activity, applies
 * a press-back-twice-to-exit rule, and drives shutdown. ActivityTracker calls setCurrentActivity
 * on each resume. onMainActivityCreate must run before doQuit. doQuit stops the main activity's
 * video playback, finishes it, then runs onAppQuit, which starts updates, notifies ActivityTracker
 * and syncs cookies.
 */
package com.ss.android.shopping.base.app;

import android.app.Activity;
import android.os.Process;
import android.webkit.CookieSyncManager;

import com.bytedance.ies.servicemanager.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.R;
import com.ss.android.shopping.base.ShoppingBaseService;
import com.evsaria.android.pi.update.service.UpdateModule;
import com.evsaria.superb.video.player.VideoPlayerHelper;

import java.lang.ref.WeakReference;

public enum  MainHelper {
    INSTANCE;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 0 means no pending back press; it is reset after quitting.
     */
    protected long mLastBackPressedTime;
    /**
     * Weak references keep finished activities collectable; getTopActivity returns null once the
     * current one is gone.
     */
    private WeakReference<Activity> mMainActivityRef;
    private WeakReference<Activity> mCurrentActivityRef;

    MainHelper() {
        mLastBackPressedTime = 0;
    }

    public void onMainActivityCreate(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 3680, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 3680, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        mMainActivityRef = new WeakReference<>(activity);
    }

    /**
     * Order: update start, then tracker quit, then cookie sync. Any Throwable from the sync is
     * swallowed so quitting still completes.
     */
    public void onAppQuit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3681, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3681, new Class[0], Void.TYPE);
            return;
        }
        UpdateModule updateService = d.a(UpdateModule.class);
        if (updateService != null) {
            updateService.startUpdate();
        }
        ActivityTracker.getInstance().onAppQuit();
        try {
            CookieSyncManager.getInstance().sync();
        } catch (Throwable throwable) {
        }
    }

    public Activity getTopActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3682, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3682, new Class[0], Activity.class);
        }
        if (mCurrentActivityRef != null) {
            return mCurrentActivityRef.get();
        }
        return null;
    }

    public void setCurrentActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 3683, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 3683, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        mCurrentActivityRef = new WeakReference<>(activity);
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3684, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3684, new Class[0], Void.TYPE);
            return;
        }
        doQuit();
    }

    /**
     * A first press, or one more than 2000 ms after the last, shows a tip and records the time. A
     * press within 2000 ms quits and kills the process. For example, presses at t=10000 and
     * t=11500 quit, while presses at t=10000 and t=12500 only show the tip again.
     */
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3685, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3685, new Class[0], Void.TYPE);
            return;
        }
        if ((System.currentTimeMillis() - mLastBackPressedTime) > 2000) {
            mLastBackPressedTime = System.currentTimeMillis();
            ShoppingBaseService.getInstance().getDelegate().getToastHelper().showToast(R.string.back_pressed_continuous_tip);
        } else {
            doQuit();
            mLastBackPressedTime = 0;
            // Killing the process ends it right after doQuit, so no caller code after this call
            // runs.
            Process.killProcess(Process.myPid());
        }
    }

    public void doQuit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3686, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3686, new Class[0], Void.TYPE);
            return;
        }
        // mMainActivityRef is dereferenced without a null check, so onMainActivityCreate must have
        // run earlier.
        Activity activity = mMainActivityRef.get();
        if (activity != null) {
            VideoPlayerHelper.getInstance().stopPlayback(activity);
            activity.finish();
        }
        onAppQuit();
    }

}
