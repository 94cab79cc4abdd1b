/*
 * Keeps a process-wide estimate of server time by storing how far the server clock runs ahead of
 * the device clock. setServerTime is meant to be called first with a server timestamp; until then
 * the offset is zero and getServerTime returns plain device time.
 */
package com.evsaria.android.base.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public class ServerTime {
    public static ChangeQuickRedirect changeQuickRedirect;

    // difference between the server clock and the local clock
    private static long timeOffset;


    public static final long getServerTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4116, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4116, new Class[0], Long.TYPE)).longValue();
        }
        // Adds the stored offset to the current device time in milliseconds, so the estimate keeps
        // advancing with the local clock.
        return getLocalTime() + timeOffset;
    }

    public static final void setServerTime(long serverTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(serverTime)}, null, changeQuickRedirect, true, 4117, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(serverTime)}, null, changeQuickRedirect, true, 4117, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Example: device clock at 1000 ms and server at 1500 ms gives an offset of 500; a later
        // read at device 2000 returns 2500.
        timeOffset = serverTime - getLocalTime();
    }

    private final static long getLocalTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4118, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4118, new Class[0], Long.TYPE)).longValue();
        }
        return new Date().getTime();
    }
}
