/*
 * Starts plugin downloads through the socialbase Downloader and handles what happens after them,
 * using one application-wide instance. startDownload builds three objects before handing
 * everything to Downloader. The interceptor compares the target version with the installed plugin
 * and with archives already in the plugin directory. The depend forwards monitor logs. The
 * listener reports each stage to the registered report depend. When a download succeeds, the file
 * is checked against the expected md5, renamed to a timestamped jar and, if asked, installed.
 * resumePending is a pass-through to PluginDownloadTask's pending queue.
 */
package com.ss.android.saveu.plugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.bytedance.frameworks.plugin.pm.PluginManager;
import com.ss.android.saveu.PluginDependManager;
import com.ss.android.saveu.PluginDownloadStatus;
import com.ss.android.saveu.PluginFileHelper;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadInterceptor;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 通过 Downloader 下载插件，校验 md5 后重命名并按需安装
 */

public class PluginDownloadManager {

    /**
     * Created lazily by getInstance and then kept for the life of the process, together with the
     * Application it holds.
     */
    private static PluginDownloadManager instance;
    private Context context;

    /**
     * Double-checked creation under the class lock. The context is used only on the first call,
     * and later calls return the existing instance whatever context they pass.
     */
    public static PluginDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginDownloadManager.class) {
                if (instance == null) {
                    instance = new PluginDownloadManager(context);
                }
            }
        }
        return instance;
    }

    private PluginDownloadManager(Context context) {
        // Only an Application is accepted, because the singleton keeps this context indefinitely.
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException("context should be application context");
        }
        this.context = context;
    }


    /**
     * 开始下载插件
     *
     * @param url         下载地址
     * @param pluginName  插件名称
     * @param versionCode 插件版本号
     * @param versionMd5  校验用
     * @param onlyWifi    是否仅在 WiFi 下下载
     * @param backupUrls  备用下载地址
     * @param installWay  为 0 时下载成功后立即安装
     */
    public void startDownload(String url, final String pluginName, final int versionCode, final String versionMd5, boolean onlyWifi, List<String> backupUrls, int installWay) {
        // Returns true when the requested version is not newer than the installed one, or when the
        // plugin directory already holds an archive with exactly this package name and version.
        // For example, installed 5 and requested 5 gives true, while installed 5 and requested 6
        // with no matching archive gives false.
        IDownloadInterceptor interceptor = new IDownloadInterceptor() {
            @Override
            public boolean intercept() {
                BaseAttribute attribute = PluginManager.getPluginAttribute(pluginName);
                // A plugin with no attribute counts as version 0, so any positive versionCode
                // passes the first test and only the archive scan can return true.
                int installedVersionCode = 0;
                if (attribute != null) {
                    installedVersionCode = attribute.mVersionCode;
                }
                // 目标版本不高于已有版本，或本地已有该版本的安装包
                return versionCode <= installedVersionCode || hasMatchingPackage(pluginName, versionCode);
            }
        };

        // Monitor logs are passed on only while a monitor depend is registered, and are dropped
        // otherwise.
        IDownloadDepend downloadDepend = new IDownloadDepend() {
            @Override
            public void monitorLogSend(DownloadInfo downloadInfo, BaseException baseException, int scene) {
                if (PluginDependManager.getInstance(context).getMonitorDepend() != null) {
                    PluginDependManager.getInstance(context).getMonitorDepend().monitorLogSend(downloadInfo, baseException, scene);
                }
            }
        };

        // With no DownloadOptions registered, all three downloader flags stay false.
        boolean needRetryDelay = false;
        boolean needDefaultHttpServiceBackUp = false;
        boolean needReuseFirstConnection = false;
        DownloadOptions downloadOptions = PluginDependManager.getInstance(this.context).getDownloadOptions();
        if (downloadOptions != null) {
            needRetryDelay = downloadOptions.isNeedRetryDelay();
            needDefaultHttpServiceBackUp = downloadOptions.isNeedDefaultHttpServiceBackUp();
            needReuseFirstConnection = downloadOptions.isNeedReuseFirstConnection();
        }

        Logger.d(com.ss.android.socialbase.downloader.logger.DownloaderLogger.buildTag("PluginDownloadManager"), String.format("download start : %s", pluginName));
        // Reporting only. onFirstStart sends a CODE_FIRST_START status, while onStart sends
        // CODE_START each time the downloader starts. Each callback checks for a report depend
        // before using it.
        AbsDownloadListener subListener = new AbsDownloadListener() {
            @Override
            public void onFirstStart(DownloadInfo downloadInfo) {
                notifyStatus(downloadInfo.getName(), "download_start");
                if (PluginDependManager.getInstance(context).getReportDepend() != null) {
                    PluginDependManager.getInstance(context).getReportDepend().onDownloadStatus(pluginName, versionCode, PluginDownloadStatus.TYPE_START, PluginDownloadStatus.CODE_FIRST_START, "开始下载");
                }
            }

            @Override
            public void onStart(DownloadInfo downloadInfo) {
                if (PluginDependManager.getInstance(context).getReportDepend() != null) {
                    PluginDependManager.getInstance(context).getReportDepend().onDownloadStatus(pluginName, versionCode, PluginDownloadStatus.TYPE_START, PluginDownloadStatus.CODE_START, "开始下载");
                }
            }

            @Override
            public void onSuccessed(DownloadInfo downloadInfo) {
                // With no DownloadInfo there is no file to check, so nothing is reported.
                if (downloadInfo == null) {
                    return;
                }
                Logger.d(com.ss.android.socialbase.downloader.logger.DownloaderLogger.buildTag("PluginDownloadManager"), String.format("download sucess : %s", downloadInfo.getName()));
                notifyStatus(downloadInfo.getName(), "download_success");

                // 校验下载文件的 md5
                File fileDown = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                // An empty digest counts as a mismatch, and so does a null versionMd5. In both
                // cases the failure branch reports "check md5 failed" and the file is left under
                // its downloaded name.
                String md5 = DigestUtils.fileMd5(fileDown);
                if (!TextUtils.isEmpty(md5) && md5.equals(versionMd5)) {
                    if (PluginDependManager.getInstance(context).getReportDepend() != null) {
                        PluginDependManager.getInstance(context).getReportDepend().onDownloadStatus(pluginName, versionCode, PluginDownloadStatus.TYPE_SUCCESS, PluginDownloadStatus.CODE_SUCCESS, "下载成功");
                        PluginDependManager.getInstance(context).getReportDepend().onDownloadStatus(pluginName, versionCode, PluginDownloadStatus.TYPE_SUCCESS, PluginDownloadStatus.CODE_DOWNLOAD_TIME, String.valueOf(downloadInfo.getDownloadTime()));
                    }
                    // 重命名为 插件名_年月日时分.jar
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
                    String format = String.format("%s_%s.jar", pluginName, formatter.format(new Date()));
                    File fileTarget = new File(PluginFileHelper.getPluginDir(), format);
                    // Moves the file from its download name (pluginName.jar) to the timestamped
                    // name inside the same plugin directory.
                    fileDown.renameTo(fileTarget);

                    // Only installWay 0 installs right away. Any other value leaves the renamed
                    // jar in the plugin directory.
                    if (installWay == 0) {
                        PluginFileHelper.installPlugin(context, pluginName, fileTarget.getPath());
                    }
                } else {
                    if (PluginDependManager.getInstance(context).getReportDepend() != null) {
                        PluginDependManager.getInstance(context).getReportDepend().onDownloadStatus(pluginName, versionCode, PluginDownloadStatus.TYPE_FAIL, PluginDownloadStatus.CODE_FAIL, "check md5 failed");
                    }
                }
            }

            @Override
            public void onFailed(DownloadInfo downloadInfo, BaseException e) {
                if (PluginDependManager.getInstance(context).getReportDepend() != null) {
                    PluginDependManager.getInstance(context).getReportDepend().onDownloadStatus(pluginName, versionCode, PluginDownloadStatus.TYPE_FAIL, PluginDownloadStatus.CODE_FAIL, e.getMessage());
                }
            }

        };

        // The file downloads as pluginName.jar into the plugin directory with five retries. The
        // listener runs on a sub-thread, and the interceptor and depend built above are attached.
        // The builder takes the plugin framework's app context, not this.context.
        Downloader.with(com.bytedance.frameworks.plugin.PluginFramework.getAppContext())
                .url(url)
                .name(String.format("%s.jar", pluginName))
                .onlyWifi(onlyWifi)
                .savePath(PluginFileHelper.getPluginDir())
                .retryCount(5)
                .mimeType("mime_type_plugin")
                .backUpUrls(backupUrls)
                .subThreadListener(subListener)
                .needRetryDelay(needRetryDelay)
                .needReuseFirstConnection(needReuseFirstConnection)
                .needDefaultHttpServiceBackUp(needDefaultHttpServiceBackUp)
                .interceptor(interceptor)
                .depend(downloadDepend)
                .download();
    }

    /**
     * Turns a file name into an event key. For example, "com.foo.bar.jar" is stripped to
     * "com.foo.bar" and then becomes "com_foo_bar". The event goes out only when a report depend
     * is registered.
     */
    private void notifyStatus(String fileName, String status) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(status)) {
            return;
        }
        fileName = stripJarSuffix(fileName).replaceAll("\\.", "_");
        if (PluginDependManager.getInstance(context).getReportDepend() != null) {
            PluginDependManager.getInstance(context).getReportDepend().onEvent(context, fileName, status, 0, 0, null);
        }
    }

    /**
     * Cuts at the first ".jar", not the last, so "a.jar.b.jar" becomes "a". Returns null for an
     * empty name.
     */
    private String stripJarSuffix(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        if (name.endsWith(".jar")) {
            return name.substring(0, name.indexOf(".jar"));
        }

        return name;
    }

    public void resumePending(boolean doNow) {
        PluginDownloadTask.resumePending(context, doNow);
    }


    /**
     * 插件目录中是否已有包名与版本号都相同的安装包
     */
    private boolean hasMatchingPackage(String pluginName, int versionCode) {
        boolean isExist = false;
        try {
            File fileDown = new File(PluginFileHelper.getPluginDir());
            File[] subFiles = fileDown.listFiles();
            for (File subFile : subFiles) {
                if (subFile.getName().contains(pluginName)) {
                    PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(subFile.getPath(), 0);
                    isExist = packageInfo != null && TextUtils.equals(packageInfo.packageName, pluginName) && packageInfo.versionCode == versionCode;
                    if (isExist) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

}
