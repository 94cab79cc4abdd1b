/*
 * Stand-in for the plugin SDK (com.ss.android.saveu), which no registry serves: only the members
 * that the app calls, written from its callers.
 */
package com.ss.android.saveu.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The channel of the app, from its manifest meta-data meta_umeng_channel ("" when none). */
public class a_2 {
    public static String a(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("meta_umeng_channel");
            return channel == null ? "" : String.valueOf(channel);
        } catch (Exception e) {
            return "";
        }
    }
}
