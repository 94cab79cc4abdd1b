/*
 * Static helpers that read version and channel values for a given Context, two from manifest
 * meta-data entries and one from PackageManager. AppConfig calls all three with the Application it
 * stores; AppInfo keeps no state of its own, so each call reads the value afresh.
 */
package com.evsaria.android.shell.app;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.utils.MetaDataReader;

public class AppInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getUpdateVersionCode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4438, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4438, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        // Reads the "UPDATE_VERSION_CODE" entry through the same helper AppConfig uses for
        // "SS_VERSION_CODE".
        return com.bytedance.common.utility.a.b.b(context, "UPDATE_VERSION_CODE");
    }

    public static int getVersionCode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4440, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4440, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        PackageInfo pi = null;
        try {
            // Flags 0 asks PackageManager for basic package info only, which already includes
            // versionCode.
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi.versionCode;
    }

    public static String getUmengChannel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4441, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4441, new Class[]{Context.class}, String.class);
        }
        // The channel comes from the "meta_umeng_channel" entry, read through MetaDataReader for
        // this context.
        return MetaDataReader.getInstance(context).getString("meta_umeng_channel", "");
    }
}
