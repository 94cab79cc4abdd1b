/*
 * Estimates the server's clock by storing its distance from the device clock and adding that
 * distance to the current device time, so the estimate keeps advancing without further server
 * contact. Until setServerTime runs, the offset is 0 and server time equals device time.
 */
package com.ss.android.huimai.pm.campaign;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public class ServerTime {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Difference between the server clock and the local clock, in milliseconds.
    private static long serverTimeOffset;
    
    public static final long getServerTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2133, new Class[0], Long.TYPE)) {
            return (long)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2133, new Class[0], Long.TYPE);
        }
        return getLocalTime() + ServerTime.serverTimeOffset;
    }
    
    public static final void setServerTime(final long n) {
        if (PatchProxy.isSupport(new Object[] { new Long(n) }, null, changeQuickRedirect, true, 2134, new Class[] { Long.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Long(n) }, null, changeQuickRedirect, true, 2134, new Class[] { Long.TYPE }, Void.TYPE);
            return;
        }
        // If the server reports 1,000,500 while local time is 1,000,000, the offset becomes 500;
        // two seconds later, getServerTime gives 1,002,500.
        ServerTime.serverTimeOffset = n - getLocalTime();
    }
    
    private static final long getLocalTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2135, new Class[0], Long.TYPE)) {
            return (long)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2135, new Class[0], Long.TYPE);
        }
        return new Date().getTime();
    }
}
