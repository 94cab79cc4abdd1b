/*
 * Writes log messages through android.util.Log only while the supplied DebugSwitch is enabled, so
 * nothing is logged when the flag is off. Each method first offers the call to a Robust patch and
 * returns early if the patch handles it. BaseModelProvider passes in the same switch it returns
 * from getDebugSwitch.
 */
package com.ss.android.shopping.base.bridge3;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Logger2 implements com.evsaria.android.base.model.h.Logger2 {

    public static ChangeQuickRedirect patchRedirect;

    private DebugSwitch debugSwitch;

    /**
     * A null switch makes every unpatched log call throw a NullPointerException at the flag check.
     */
    public Logger2(DebugSwitch debugSwitch) {
        this.debugSwitch = debugSwitch;
    }

    @Override
    public void logInfo(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, this, patchRedirect, false, 3881, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, this, patchRedirect, false, 3881, new Class[]{String.class, String.class}, Void.TYPE);
            // The early return stops a patched call from also logging through the original body.
            return;
        }
        if (debugSwitch.isEnabled()) {
            Log.i(tag, msg);
        }
    }

    @Override
    public void logDebug(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, this, patchRedirect, false, 3882, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, this, patchRedirect, false, 3882, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (debugSwitch.isEnabled()) {
            // Writes at error priority through Log.e, so these messages appear under the error
            // filter.
            Log.e(tag, msg);
        }
    }

    @Override
    public void logError(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, t}, this, patchRedirect, false, 3883, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, t}, this, patchRedirect, false, 3883, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
            return;
        }
        if (debugSwitch.isEnabled()) {
            // Log.e with a Throwable appends its stack trace; a null t logs only the message.
            Log.e(tag, msg, t);
        }
    }
}
