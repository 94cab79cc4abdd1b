/*
 * Adapts calls on the class e to the UpdateModule contract, as a lazily built singleton.
 * initUpdate(context, depend) stores the host's UpdateServiceDepend. It then hands e.a an e.d
 * object whose callbacks do three things: read app id, channel and device id from that depend,
 * pass logs and events back to it, and build the UpdateActivity intent and UpdateDialog. Most
 * other methods forward to whatever e.c() returns, and do nothing, return false or return an empty
 * string when it is null. Most methods first offer the call to PatchProxy.
 */
package com.evsaria.android.module.update.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ies.common.update.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.module.update.ui.UpdateActivity;
import com.evsaria.android.module.update.ui.UpdateDialog;
import com.evsaria.android.pi.update.UpdateListener;
import com.evsaria.android.pi.update.UpdateServiceDepend;
import com.evsaria.android.pi.update.service.UpdateModule;

import org.json.JSONObject;

public class UpdateServiceImpl implements UpdateModule {
    /**
     * When PatchProxy.isSupport reports that the patch held here covers a call, that method
     * returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile static UpdateServiceImpl sInstance;

    private UpdateServiceImpl() {
    }

    public static UpdateServiceImpl getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4389, new Class[0],
                UpdateServiceImpl.class)) {
            return (UpdateServiceImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4389,
                    new Class[0], UpdateServiceImpl.class);
        }
        // The volatile field plus the second null check under the class lock mean only one
        // instance is built even when threads race here, and no thread sees a partly built one.
        if (sInstance == null) {
            synchronized (UpdateServiceImpl.class) {
                if (sInstance == null) {
                    sInstance = new UpdateServiceImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * Set only by initUpdate(context, depend), and read by the e.d callbacks on each call; the
     * getter returns null until that call succeeds.
     */
    private UpdateServiceDepend mUpdateServiceDepend;

    public UpdateServiceDepend getUpdateServiceDepend() {
        return mUpdateServiceDepend;
    }

    @Override
    public void initUpdate(Context context, UpdateServiceDepend depend) {
        if (PatchProxy.isSupport(new Object[]{context, depend}, this, changeQuickRedirect, false, 4390,
                new Class[]{Context.class, UpdateServiceDepend.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, depend}, this, changeQuickRedirect, false, 4390,
                    new Class[]{Context.class, UpdateServiceDepend.class}, void.class);
            return;
        }
        // This check runs before the assignment and before e.a, so a null depend leaves any
        // earlier depend in place and hands nothing to e.
        if (depend == null) {
            throw new IllegalArgumentException("UpdateServiceDepend is null");
        }
        mUpdateServiceDepend = depend;

        // The callbacks read the mUpdateServiceDepend field at call time rather than a captured
        // copy, so a later initUpdate with another depend changes what they return.
        e.a(context, new e.d() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // a(), b() and c() answer with the depend's app id, channel and device id, asked fresh
            // on each call.
            @Override
            public String a() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4403, new Class[0],
                        String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4403,
                            new Class[0], String.class);
                }
                return mUpdateServiceDepend.getAppId();
            }

            @Override
            public String b() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4404, new Class[0],
                        String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4404,
                            new Class[0], String.class);
                }
                return mUpdateServiceDepend.getChannel();
            }

            @Override
            public String c() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4405, new Class[0],
                        String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4405,
                            new Class[0], String.class);
                }
                return mUpdateServiceDepend.getDeviceId();
            }

            @Override
            public void a(String category, int level, final JSONObject obj) {
                if (PatchProxy.isSupport(new Object[]{category, new Integer(level), obj}, this, changeQuickRedirect,
                        false, 4406, new Class[]{String.class, int.class, JSONObject.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{category, new Integer(level), obj}, this,
                            changeQuickRedirect, false, 4406, new Class[]{String.class, int.class, JSONObject.class},
                            void.class);
                    return;
                }
                // Logs reach onLog with the same category, level and JSON object, unchanged.
                mUpdateServiceDepend.onLog(category, level, obj);
            }

            @Override
            public void a(Context context, String category, String label, long value, long extValue, final JSONObject extJson) {
                if (PatchProxy.isSupport(new Object[]{context, category, label, new Long(value), new Long(extValue),
                                extJson}, this, changeQuickRedirect, false, 4407,
                        new Class[]{Context.class, String.class, String.class, long.class, long.class, JSONObject.class},
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[]{context, category, label, new Long(value),
                                    new Long(extValue), extJson}, this, changeQuickRedirect, false, 4407,
                            new Class[]{Context.class, String.class, String.class, long.class, long.class,
                                    JSONObject.class}, void.class);
                    return;
                }
                // Events reach onEvent with all six values unchanged, including the caller's
                // context.
                mUpdateServiceDepend.onEvent(context, category, label, value, extValue, extJson);
            }

            @Override
            public Intent a(Context context) {
                if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4408,
                        new Class[]{Context.class}, Intent.class)) {
                    return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                            4408, new Class[]{Context.class}, Intent.class);
                }
                // Builds a new explicit intent for UpdateActivity on each call, and adds no extras
                // or flags.
                return new Intent(context, UpdateActivity.class);
            }

            @Override
            public Dialog a(Context context, boolean enable) {
                // The boolean travels in the patch argument array as a Byte, 1 for true and 0 for
                // false, while the declared type stays boolean.class.
                if (PatchProxy.isSupport(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 4409, new Class[]{Context.class, boolean.class}, Dialog.class)) {
                    return (Dialog) PatchProxy.accessDispatch(new Object[]{context,
                                    new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4409,
                            new Class[]{Context.class, boolean.class}, Dialog.class);
                }
                // Makes a new UpdateDialog on each call and passes the enable flag through; this
                // object keeps no reference to it.
                return new UpdateDialog(context, enable);
            }
        });
    }

    @Override
    public void startUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4391, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4391, new Class[0], void.class);
            return;
        }
        // e.c() is looked up again on each use rather than cached; while it returns null the call
        // does nothing.
        if (e.c() != null) {
            e.c().I();
        }
    }

    @Override
    public void setUpdateListener(final UpdateListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4392,
                new Class[]{UpdateListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 4392,
                    new Class[]{UpdateListener.class}, void.class);
            return;
        }
        if (e.c() != null) {
            // The wrapper forwards each progress int to the listener given to this call, and is
            // passed to e.c().a before e.c().A() runs.
            e.c().a(new e.f() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void a(int progress) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false,
                            4410, new Class[]{int.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect,
                                false, 4410, new Class[]{int.class}, void.class);
                        return;
                    }
                    listener.onProgress(progress);
                }
            });
            e.c().A();
        }
    }

    @Override
    public boolean isUpdateAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4394, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4394,
                    new Class[0], boolean.class);
        }
        // A null e.c() yields false, so false from this query and the two below can also mean
        // there was nothing to ask.
        if (e.c() != null) {
            return e.c().z();
        }
        return false;
    }

    @Override
    public boolean isUpdateForced() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4395, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4395,
                    new Class[0], boolean.class);
        }
        if (e.c() != null) {
            return e.c().l();
        }
        return false;
    }

    @Override
    public boolean isUpdateSilent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4396, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4396,
                    new Class[0], boolean.class);
        }
        if (e.c() != null) {
            return e.c().j();
        }
        return false;
    }

    @Override
    public void initUpdate(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4397,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4397,
                    new Class[]{Context.class}, void.class);
            return;
        }
        // Unlike the two-argument overload, this one neither checks nor stores a depend; it only
        // passes the context on, and only when e.c() is non-null.
        if (e.c() != null) {
            e.c().a(context);
        }
    }

    @Override
    public void onResume(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4398,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4398,
                    new Class[]{Context.class}, void.class);
            return;
        }
        // The lifecycle hooks pass the context to e.c().b here and to e.c().c below, with the same
        // null guard.
        if (e.c() != null) {
            e.c().b(context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4399,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4399,
                    new Class[]{Context.class}, void.class);
            return;
        }
        if (e.c() != null) {
            e.c().c(context);
        }
    }

    @Override
    public String getUpdateStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4400, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4400,
                    new Class[0], String.class);
        }
        // An empty string, not null, stands for the case where e.c() is null.
        if (e.c() != null) {
            return e.c().i();
        }
        return "";
    }

    @Override
    public void showUpdateActivity(Activity context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4402,
                new Class[]{Activity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4402,
                    new Class[]{Activity.class}, void.class);
            return;
        }
        // Does not go through e.c(), so it runs even when the null guards elsewhere would skip;
        // the activity goes to the UpdateUiManager singleton.
        com.evsaria.android.module.update.ui.manager.UpdateUiManager.getInstance().show(context);
    }
}
