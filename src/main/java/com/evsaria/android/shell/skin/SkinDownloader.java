/*
 * Downloads a skin archive into a freshly emptied directory and reports through DownloadCallback
 * whether the saved file matches an expected checksum. start stores the url, checksum and callback
 * in fields and then runs downloadSkin, which wipes and recreates the directory before starting
 * the download. The listener reads those same fields when it fires, so a second start before the
 * first finishes changes what the earlier listener compares against and notifies. With a callback
 * set, setup errors, download errors and checksum mismatches all end in onFailure, and only a
 * matching file ends in onSuccess.
 */
package com.evsaria.android.shell.skin;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.d_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.evsaria.android.shell.app.AppConfig;

import java.io.File;
import java.io.IOException;

public class SkinDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Outcomes of the download arrive on the listener registered through mainThreadListener, but a
     * setup exception calls onFailure on the thread that called start.
     */
    public interface DownloadCallback {
        void onSuccess();

        void onFailure();
    }

    String url;
    String expectedMd5;
    DownloadCallback callback;

    public void start(String url, String expectedMd5, DownloadCallback callback) {
        // A registered patch takes over the whole call, including storing the fields below.
        if (PatchProxy.isSupport(new Object[]{url, expectedMd5, callback}, this, changeQuickRedirect, false, 4592, new Class[]{String.class, String.class, DownloadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, expectedMd5, callback}, this, changeQuickRedirect, false, 4592, new Class[]{String.class, String.class, DownloadCallback.class}, Void.TYPE);
            return;
        }

        this.url = url;
        this.expectedMd5 = expectedMd5;
        this.callback = callback;
        // The fields are assigned first because the anonymous listener reads expectedMd5 and
        // callback through this instance when it fires.
        downloadSkin();
    }

    private void downloadSkin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4593, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4593, new Class[0], Void.TYPE);
            return;
        }

        try {
            if (Logger.debug()) {
                Logger.d("SkinDownloader", "start download");
            }
            // This string is joined to "skin.zip" with no separator, so it has to end in one for
            // the checked file to match savePath plus name.
            final String skinDir = SkinManager.skinDirProvider.b();
            File dir = new File(skinDir);
            // Any earlier skin, unpacked images included, is removed so the download starts in an
            // empty directory. If deletion left anything behind, or the parent is missing, mkdir
            // returns false and the IOException sends control to the catch.
            if (dir.exists()) {
                SkinFiles.deleteRecursively(dir);
            }
            if (!dir.mkdir()) {
                throw new IOException();
            }
            // Exceptions thrown while building or starting the download fall to the catch below;
            // later outcomes come only through the listener.
            Downloader.with(AppConfig.getCurrentInstance().getApplication())
                    .url(url)
                    .name("skin.zip")
                    .savePath(skinDir)
                    .mainThreadListener(new AbsDownloadListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccessed(DownloadInfo downloadInfo) {
                            if (PatchProxy.isSupport(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 4594, new Class[]{DownloadInfo.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 4594, new Class[]{DownloadInfo.class}, Void.TYPE);
                                return;
                            }

                            super.onSuccessed(downloadInfo);
                            File skin = new File(skinDir + "skin.zip");
                            // The value d_2.a returns for the saved file must equal expectedMd5
                            // ignoring case, so "AB12" and "ab12" match. A null result fails
                            // equalsIgnoreCase and is reported as a failure, and the file is left
                            // on disk either way.
                            String md5 = d_2.a(skin);
                            if (!expectedMd5.equalsIgnoreCase(md5)) {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        }

                        @Override
                        public void onFailed(DownloadInfo downloadInfo, BaseException baseException) {
                            if (PatchProxy.isSupport(new Object[]{downloadInfo, baseException}, this, changeQuickRedirect, false, 4595, new Class[]{DownloadInfo.class, BaseException.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{downloadInfo, baseException}, this, changeQuickRedirect, false, 4595, new Class[]{DownloadInfo.class, BaseException.class}, Void.TYPE);
                                return;
                            }

                            // Only a bare onFailure is passed on; the BaseException itself is not
                            // forwarded.
                            super.onFailed(downloadInfo, baseException);
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    })
                    .download();
        } catch (Throwable e) {
            // Covers setup failures such as the failed mkdir; the callback fires here on the
            // calling thread.
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        }
    }
}
