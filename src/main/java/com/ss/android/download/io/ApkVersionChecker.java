package com.ss.android.download.io;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.common.utility.StringUtils;

import java.io.File;

public class ApkVersionChecker {
    // return true when apk is not newer than installed version
    public static boolean isApkNotNewer(Context context, String path) {
        if (context == null || path == null || StringUtils.isEmpty(path)) {
            return false;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                PackageInfo pi0 = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(),
                        PackageManager.GET_ACTIVITIES);
                if (pi0 == null) {
                    return false;
                }
                String packageName = pi0.packageName;
                int versionCode = pi0.versionCode;

                PackageInfo pi1 = null;
                try {
                    // A package that is not installed leaves pi1 null, so the method falls through
                    // to false.
                    pi1 = context.getPackageManager().getPackageInfo(
                            packageName, PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    // do nothing.
                }
                // installed version is same or newer than the apk
                if (pi1 != null && versionCode <= pi1.versionCode) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
