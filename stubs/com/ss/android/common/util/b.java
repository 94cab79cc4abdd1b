/*
 * Stand-in for the common SDK's tool helper (com.ss.android.common.util.b): whether this is the
 * app's main process, the launch intent of a package, and the ROM checks.
 */
package com.ss.android.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import java.util.List;
import java.util.Locale;

public final class b {

    private b() {
    }

    /** True in the process named after the package (the main process). */
    public static boolean b(Context context) {
        String name = processName(context);
        return name == null || name.equals(context.getPackageName());
    }

    static String processName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** The launch intent of the package, brought to the front. */
    public static Intent a(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /** Flyme: the display id names it. */
    public static boolean d() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme");
    }

    /** EMUI: the version names it. */
    public static boolean a(String version) {
        return version != null && version.toLowerCase(Locale.ROOT).contains("emotionui");
    }

    /** MIUI: the maker is Xiaomi. */
    public static boolean c() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
