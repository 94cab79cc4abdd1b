/*
 * Holds an application Context from init and, on uploadImages, hands the paths to
 * CompressImageManager.compressImages. Its callback runs on the main thread, copies the surviving
 * compressed paths into an array and starts one ImageUploadManager uploader with the caller's
 * scene and callback. The caller hears back through that uploader, or through onError when nothing
 * was compressed. A missing context or an exception from compressImages ends the call with at most
 * a log line.
 */
package com.ss.android.huimai.pm_chooser.bridge;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_chooser.service.PermissionChecker;
import com.ss.android.huimai.pm_chooser.compress.CompressImageManager;
import com.ss.android.huimai.pm_chooser.upload.ImageUploadManager;
import com.evsaria.android.utils.log.DebugLog;

import java.util.List;

/**
 * Compresses the given images and uploads the results through ImageUploadManager. init must be
 * called first; until then uploadImages does nothing.
 */
public class UploadServiceImpl implements PermissionChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init runs; while it is null, uploadImages returns without calling back.
     */
    private Context context;

    public UploadServiceImpl() {
    }

    @Override
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2757, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2757, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Keeping the application context rather than the one passed in means an Activity
            // given here is not held after it ends.
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public void uploadImages(final String[] paths, final String scene, final PermissionChecker.PermissionResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{paths, scene, callback}, this, changeQuickRedirect, false, 2758, new Class[]{String[].class, String.class, PermissionChecker.PermissionResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paths, scene, callback}, this, changeQuickRedirect, false, 2758, new Class[]{String[].class, String.class, PermissionChecker.PermissionResultCallback.class}, Void.TYPE);
        } else if (this.context != null) {
            try {
                // With null or empty paths compressImages schedules nothing, so neither the
                // uploader nor onError is ever reached.
                CompressImageManager.getInstance().compressImages(this.context, paths, new CompressImageManager.ResultCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(int type, List<String> results) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(type), results}, this, changeQuickRedirect, false, 2759, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(type), results}, this, changeQuickRedirect, false, 2759, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
                        } else if (results != null && results.size() > 0) {
                            // Files whose compression failed are absent from results. For example,
                            // three paths with one failure upload two files.
                            String[] fileArray = new String[results.size()];

                            for (int i = 0; i < results.size(); ++i) {
                                fileArray[i] = results.get(i);
                            }

                            ImageUploadManager uploadManager = ImageUploadManager.getInstance();
                            uploadManager.startUpload(uploadManager.createUploader(fileArray, scene, callback));
                        } else if (callback != null) {
                            // No image could be compressed: reported as a failure tied to no
                            // file, as ImageUploadManager reports one.
                            callback.onError(-1, "compress failed");
                        }

                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown by compressImages itself land here, and the callback is
                // not told about them.
                DebugLog.logThrowable("UploadImageService", e);
            }

        }
    }
}
