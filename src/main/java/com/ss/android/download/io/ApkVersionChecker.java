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
                PackageInfo apkInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(),
                        PackageManager.GET_ACTIVITIES);
                if (apkInfo == null) {
                    return false;
                }
                String packageName = apkInfo.packageName;
                int versionCode = apkInfo.versionCode;

                PackageInfo installedInfo = null;
                try {
                    // A package that is not installed leaves installedInfo null, so the method falls
                    // through to false.
                    installedInfo = context.getPackageManager().getPackageInfo(
                            packageName, PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    // do nothing.
                }
                // installed version is same or newer than the apk
                if (installedInfo != null && versionCode <= installedInfo.versionCode) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
