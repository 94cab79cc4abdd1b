/*
 * Formats a Unix time given in seconds either as a relative string for times within the last day
 * or as a yyyy-MM-dd date. It also checks whether l.a(context) exceeds 1080.
 */
package com.evsaria.android.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The pattern uses the default locale and time zone in effect when the class loads.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 格式化相对时间
     *
     * @param context 上下文
     * @param timeSecond 时间，秒
     * @return 已多久之前
     */
    public static String formatRelativeTime(Context context, long timeSecond) {
        if (PatchProxy.isSupport(new Object[]{context, timeSecond}, null, patchRedirect, true, 5030, new Class[]{Context.class, long.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, timeSecond}, null, patchRedirect, true, 5030, new Class[]{Context.class, long.class}, String.class);
        }
        long curDate = System.currentTimeMillis();
        // Seconds are converted to milliseconds so the gap can be compared with
        // System.currentTimeMillis().
        long timeMillis = timeSecond * 1000;
        long gap = curDate - timeMillis;

        // The bounds are inclusive, so a time exactly 60 s ago counts as just now. A future time
        // gives a negative gap and also lands here.
        if (gap <= (60 * 1000)) {
            //1分钟之内
            return context.getString(R.string.just_now);
        } else if (gap <= (60 * 60 * 1000)) {
            //1小时内
            long minute = gap / (60 * 1000);
            // Integer division truncates: a gap of 150 000 ms gives 2, which fills the format
            // argument of the string resource.
            return context.getString(R.string.minutes_ago, minute);
        } else if (gap <= (24 * 60 * 60 * 1000)) {
            //1天内
            long hour = gap / (60 * 60 * 1000);
            // For example, a gap of 5 400 000 ms gives 1. The 86 400 000 ms bound still fits in an
            // int, so the product does not overflow.
            return context.getString(R.string.hours_ago, hour);
        } else {
            // Gaps beyond one day show the calendar date of the time instead of an elapsed count.
            return dateFormat.format(new Date(timeMillis));
        }
    }

    public static boolean isLargeScreen(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 5031, new Class[]{Context.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, 5031, new Class[]{Context.class}, boolean.class);
        }
        // A null context returns false without calling l.a.
        return context != null && com.bytedance.common.utility.l.a(context) > 1080;
    }
}
