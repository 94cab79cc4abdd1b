/*
 * Stores and reads millisecond timestamps in the private SharedPreferences file named Campaign,
 * under three key spaces: the caller's key as given, the key prefixed with daily_, and the key
 * prefixed with once_. Every method reaches storage through the context of the listener registered
 * on CampaignServiceImpl. With no listener or context, mark calls write nothing and get calls
 * return 0, the same value as a key that was never marked. Each mark call records
 * System.currentTimeMillis() and saves it with commit(), which writes synchronously on the calling
 * thread.
 */
package com.ss.android.huimai.pm.campaign;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.campaign.actions.CampaignActions;

public class CampaignPrefs {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static SharedPreferences getPrefs(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 2126, new Class[]{Context.class}, SharedPreferences.class)) {
            return (SharedPreferences)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 2126, new Class[]{Context.class}, SharedPreferences.class);
        }
        // MODE_PRIVATE limits the file to this app. Each call asks the context again rather than
        // holding on to the SharedPreferences instance.
        return context.getSharedPreferences("Campaign", Context.MODE_PRIVATE);
    }
    
    /** The registered listener's context, or null without a listener or context. */
    private static Context context() {
        final CampaignActions fetchListener = CampaignServiceImpl.getInstance().fetchListener();
        return fetchListener == null ? null : fetchListener.getContext();
    }

    public static void markShown(final String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 2127, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 2127, new Class[]{String.class}, Void.TYPE);
            return;
        }
        final Context context = context();
        if (context == null) {
            return;
        }
        // Writing again with the same key overwrites the earlier time, so getShownTime returns
        // only the latest mark.
        final SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putLong(key, System.currentTimeMillis());
        edit.commit();
    }
    
    public static long getShownTime(final String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 2128, new Class[]{String.class}, Long.TYPE)) {
            return (long)PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 2128, new Class[]{String.class}, Long.TYPE);
        }
        final Context context = context();
        if (context == null) {
            return 0L;
        }
        // 0 is the default for a missing key, so a result of 0 means either never marked or no
        // context available.
        return getPrefs(context).getLong(key, 0L);
    }
    
    public static void markDailyShown(final String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 2129, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 2129, new Class[]{String.class}, Void.TYPE);
            return;
        }
        final Context context = context();
        if (context == null) {
            return;
        }
        final SharedPreferences.Editor edit = getPrefs(context).edit();
        // The prefix keeps this record apart from markShown's, but markShown("daily_x") and
        // markDailyShown("x") still write the same entry.
        edit.putLong("daily_" + key, System.currentTimeMillis());
        edit.commit();
    }
    
    public static long getDailyShownTime(final String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 2130, new Class[]{String.class}, Long.TYPE)) {
            return (long)PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 2130, new Class[]{String.class}, Long.TYPE);
        }
        final Context context = context();
        if (context == null) {
            return 0L;
        }
        // Returns the raw timestamp written by markDailyShown. Deciding whether it falls on the
        // current day is left to the caller.
        return getPrefs(context).getLong("daily_" + key, 0L);
    }
    
    public static void markOnceShown(final String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 2131, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 2131, new Class[]{String.class}, Void.TYPE);
            return;
        }
        final Context context = context();
        if (context == null) {
            return;
        }
        final SharedPreferences.Editor edit = getPrefs(context).edit();
        // Follows the same pattern with the once_ prefix; a second call replaces the first stored
        // time.
        edit.putLong("once_" + key, System.currentTimeMillis());
        edit.commit();
    }
    
    public static long getOnceShownTime(final String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 2132, new Class[]{String.class}, Long.TYPE)) {
            return (long)PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 2132, new Class[]{String.class}, Long.TYPE);
        }
        final Context context = context();
        if (context == null) {
            return 0L;
        }
        // Returns 0 until markOnceShown has run while a context was available.
        return getPrefs(context).getLong("once_" + key, 0L);
    }
}
