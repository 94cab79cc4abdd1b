/*
 * Decides whether a campaign popup with a given id may be shown, using two timestamps kept in
 * CampaignPrefs: a daily one written by recordShown and read by isNotToday, and a one-time one
 * written by recordClosed and read by isNeverShown. Debug flags from the campaign service listener
 * can force either check to pass. Callers are expected to check first, then record after showing
 * or closing.
 */
package com.ss.android.huimai.pm.campaign.impl.frequency;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.CampaignPrefs;
import com.ss.android.huimai.pm.campaign.CampaignServiceImpl;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FrequencyChecker {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Returns true when the debug daily flag is set, when no daily show is recorded, or when the
     * last show fell on a different calendar day from today.
     */
    public static boolean isNotToday(String id) {
        // If a Robust patch is installed for this method, PatchProxy runs it and its result
        // replaces the body below; most methods in these files open with this guard.
        if (PatchProxy.isSupport(new Object[]{id}, null, quickRedirect, true, 2368, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{id}, null, quickRedirect, true, 2368, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (CampaignServiceImpl.getInstance().fetchListener().isDebugPopupsDaily()) {
            return true;
        }
        long lastTime = CampaignPrefs.getDailyShownTime(id);
        // A stored time of zero means nothing was recorded, so showing is allowed.
        if (lastTime == 0) {
            return true;
        }
        // Compare year and day-of-year of the last show with today
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date(lastTime));
        int lastYear = calendar.get(Calendar.YEAR);
        int lastDay = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        // Same year, last shown on day 100: today day 100 gives false, today day 101 gives true. A
        // later year than the last show always gives true.
        if (year <= lastYear && day <= lastDay) {
            return false;
        }
        return true;
    }

    public static boolean recordShown(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, null, quickRedirect, true, 2369, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{id}, null, quickRedirect, true, 2369, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        CampaignPrefs.markDailyShown(id);
        return true;
    }

    /**
     * True when the debug once flag is set or no one-time time is stored for the id; only
     * recordClosed stores it, so the popup stays eligible until it is closed.
     */
    public static boolean isNeverShown(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, null, quickRedirect, true, 2370, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{id}, null, quickRedirect, true, 2370, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (CampaignServiceImpl.getInstance().fetchListener().isDebugPopupsOnce()) {
            return true;
        } else {
            long lastTime = CampaignPrefs.getOnceShownTime(id);
            if (lastTime == 0) {
                return true;
            }
            return false;
        }
    }

    public static boolean recordClosed(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, null, quickRedirect, true, 2371, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{id}, null, quickRedirect, true, 2371, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        CampaignPrefs.markOnceShown(id);
        return true;
    }
}
