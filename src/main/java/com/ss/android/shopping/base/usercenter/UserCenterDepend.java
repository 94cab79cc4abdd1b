/*
 * Gives the API layer an application context, a background runner, an availability check and error
 * reporting. A listener registered through setListener is held weakly and read back by
 * getListener. reportError uses it to pass on the message, then, for a logged-in user, registers a
 * user center state listener whose callbacks only write debug logs. setListener must come before
 * reportError for the message to reach anyone, and the listener must be strongly held elsewhere to
 * survive.
 */
package com.ss.android.shopping.base.usercenter;

import android.content.Context;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.context.ApiContext;
import com.ss.android.huimai.mi.usercenter.UserCenterStateListener;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.project.DebugManager;
import com.ss.android.shopping.base.bridge3.WrappedBaseModel;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.utils.log.DebugLog;
import com.evsaria.android.utils.TaskManager;

import java.lang.ref.WeakReference;

public class UserCenterDepend extends WrappedBaseModel implements ApiContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The application context is kept instead of the one passed in, so an Activity handed to the
     * constructor is not retained for this object's lifetime.
     */
    private Context appContext;
    /**
     * Weak reference: once nothing else holds the listener it can be collected, and reportError
     * then skips the notification.
     */
    private WeakReference<Listener> listenerRef;

    public UserCenterDepend(Context context, AppEnvironment model) {
        super(model);
        // The constructor context must be non-null or this call throws.
        appContext = context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public void reportError(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 3819, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 3819, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The message goes to the listener first, before any user center work, and is dropped when
        // no listener is set or it was collected.
        Listener listener = getListener();
        if (listener != null) {
            listener.onResult(message);
        }
        // Log out the signed-in user
        UserCenterService service = ServiceFactory.create(UserCenterService.class);
        // Runs only when the service exists and reports a logged-in user; otherwise reportError
        // ends after the notification.
        if (service != null && service.isLoggedIn()) {
            // The state listener is registered with the application context; its two callbacks do
            // nothing but log under the tag "NetApiServiceDepend".
            service.setStateListener(appContext, new UserCenterStateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3825, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3825, new Class[0], Void.TYPE);
                        return;
                    }
                    DebugLog.logError("NetApiServiceDepend", "logout success !");
                }

                @Override
                public void onStateChanged(int state) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 3826, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 3826, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    DebugLog.logError("NetApiServiceDepend", "logout failed !");
                }
            });
        }
    }

    @Override
    public void runInBackground(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 3820, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 3820, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        // The runnable goes to the shared TaskManager singleton, which decides when and on which
        // thread it runs.
        TaskManager.getInstance().runTask(runnable);
    }

    @Override
    public void setListener(Listener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 3822, new Class[]{Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 3822, new Class[]{Listener.class}, Void.TYPE);
            return;
        }
        // Replaces any earlier listener; passing null stores a reference to null, which
        // getListener then returns as null.
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public boolean isNetworkAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3823, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3823, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return DebugManager.getInstance().syncCookies();
    }

    public Listener getListener() {
        // Returns null both when setListener was never called and when the weakly held listener
        // has been collected.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3824, new Class[0], Listener.class)) {
            return (Listener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3824, new Class[0], Listener.class);
        } else if (this.listenerRef != null) {
            return this.listenerRef.get();
        } else {
            return null;
        }
    }
}
