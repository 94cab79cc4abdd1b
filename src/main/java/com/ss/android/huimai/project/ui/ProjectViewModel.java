/*
 * Holds the actions behind ProjectActivity's entries. These cover logging a test user in or out
 * through DebugManager's actions, starting debug screens directly or through the i router calls,
 * and persisting two DownloadDebugConfig flags. They also open this app's system details page and
 * empty the cache directory. clearCache is the only method here that updates the title, and it
 * does so after the deletion returns.
 */
package com.ss.android.huimai.project.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bytedance.router.i;
import com.ss.android.huimai.project.DebugManager;
import com.ss.android.huimai.project.debugconfig.DownloadDebugConfig;
import com.ss.android.huimai.project.download.DownloadActivity;
import com.ss.android.huimai.project.pagedebug.PageDebugActivity;
import com.ss.android.huimai.project.serverdebug.cookie.ChooseServerDialogActivity;
import com.ss.android.module.verify_applog.b;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.base.BaseViewModel;

import java.io.File;

public class ProjectViewModel extends BaseViewModel {

    /**
     * Any exception from loginAsTestUser propagates to the caller. ProjectActivity catches it and
     * shows an error title.
     */
    public void login(Context context, String uid) throws Exception {
        DebugManager.getInstance().getActions().loginAsTestUser(context, uid);
    }

    public void verifyAccount(Activity activity) {
        b.a("1331", null);
        b.a(activity, "");
    }

    public void openJsBridgeSettings(Context context) {
        i.a(context, "//setting/web/jsbridge").a();
    }

    public void openDownloadPage(Context context) {
        context.startActivity(new Intent(context, DownloadActivity.class));
    }

    public void openChooseServerDialog(BaseActivity activity) {
        activity.startActivity(new Intent(activity, ChooseServerDialogActivity.class));
    }

    public void openServerDebug(Context context) {
        i.a(context, "//serverDebug").a();
    }

    public void openPageDebug(Activity activity) {
        activity.startActivity(new Intent(activity, PageDebugActivity.class));
    }

    public void logout(Activity activity) {
        DebugManager.getInstance().getActions().logout(activity);
    }

    public void clearCache(Context context) {
        File dir = context.getCacheDir();
        deleteRecursively(dir);
        setTitle("清理完成");
    }
    
    /**
     * Works depth-first, deleting children before their directory, because File.delete cannot
     * remove a non-empty directory. The cache directory passed in is itself deleted as well.
     */
    private void deleteRecursively(File file) {
        if (file.isDirectory())
        {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            file.delete();
        }
        else if (file.exists())
        {
            file.delete();
        }
    }

    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK allows this start to succeed even when the Context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package:<this app's package> URI, so the settings screen opens on this app's
        // details.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public void setDownloadApkEnabled(Context context, boolean checked) {
        DownloadDebugConfig.getInstance(context).downloadApk.setValue(checked).commit();
    }

    public void setChooseServerEnabled(Context context, boolean checked) {
        DownloadDebugConfig.getInstance(context).chooseServer.setValue(checked).commit();
    }
}
