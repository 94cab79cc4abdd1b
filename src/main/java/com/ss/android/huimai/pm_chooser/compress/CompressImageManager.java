/*
 * Compresses image files on a TaskManager task and reports the outcome on the main thread through
 * ResultCallback. compressImages writes a compressed copy of each path into an images folder under
 * the external cache directory and reports the new absolute paths with type 1. compressThumbnails
 * shrinks each image to at most 50 by 50 pixels, encodes it with bitmapToString and reports the
 * Base64 strings with type 2. Both keep input order, skip any file that fails, and post a single
 * result only after every path was tried. Null or empty paths schedule nothing, so the callback is
 * never called.
 */
package com.ss.android.huimai.pm_chooser.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.utils.TaskManager;
import com.evsaria.android.utils.log.DebugLog;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompressImageManager {
    public interface ResultCallback {
        /**
         * type tells the two result kinds apart: 1 for compressed file paths, 2 for Base64
         * thumbnail strings. results holds no entry for a failed file.
         */
        public void onResult(int type, List<String> results);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Eagerly built single instance, so the main-thread Handler exists as soon as the class is
     * loaded.
     */
    private static final CompressImageManager INSTANCE = new CompressImageManager();

    private Handler mainHandler;

    private CompressImageManager() {
        // Bound to the main Looper, so runnables posted through it run on the main thread whatever
        // thread the task used.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static CompressImageManager getInstance() {
        return INSTANCE;
    }

    public final String getImageDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2619, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2619, new Class[]{Context.class}, String.class);
        }
        // Destination for compressImages output: the external cache directory followed by an
        // images subfolder. It is looked up again for each file.
        return context.getExternalCacheDir() + File.separator + "images";
    }

    public void compressImages(final Context context, final String[] paths,
                               final ResultCallback callback) throws Exception {
        if (PatchProxy.isSupport(new Object[]{context, paths, callback}, this, changeQuickRedirect, false, 2620, new Class[]{Context.class, String[].class, CompressImageManager.ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, paths, callback}, this, changeQuickRedirect, false, 2620, new Class[]{Context.class, String[].class, CompressImageManager.ResultCallback.class}, Void.TYPE);
        } else if (paths != null && paths.length > 0) {
            TaskManager.getInstance().runTask(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    int index = 0;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2623, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2623, new Class[0], Void.TYPE);
                        return;
                    }
                    final List<String> imagePaths = new ArrayList<>();
                    // A new Compressor is made for each file. index is advanced after the try, so
                    // a failing file is logged and the loop moves on to the next.
                    while (index < paths.length) {
                        File sourceFile = new File(paths[index]);
                        String imageDir = getImageDir(context);
                        final Compressor compressor = new Compressor(context);
                        // Only the destination is set, so each file is compressed with
                        // Compressor's default size, quality and format.
                        compressor.setDestinationDirectoryPath(imageDir);

                        try {
                            final File newFile = compressor.compressToFile(sourceFile);

                            if (newFile != null) {
                                imagePaths.add(newFile.getAbsolutePath());
                            }
                        } catch (Exception e) {
                            DebugLog.logThrowable("CompressImageManager", e);
                        }
                        index++;
                    }

                    // Posting once after the loop delivers the whole list together. After this
                    // point imagePaths is only read, by the log line below.
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2624, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2624, new Class[0], Void.TYPE);
                            } else if (callback != null) {
                                callback.onResult(1, imagePaths);
                            }
                        }


                    });
                    DebugLog.logInfo("CompressImageManager", "\u56fe\u7247\u538b\u7f29Image:" + imagePaths);
                }
            });
        }
    }

    private static String bitmapToString(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 2622, new Class[]{Bitmap.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 2622, new Class[]{Bitmap.class}, String.class);
        }
        // Worked size: a 3,000-byte JPEG becomes 4,000 Base64 characters, plus about 53 newlines
        // at one per 76 characters.
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        // JPEG at quality 50; Base64.DEFAULT breaks the output into lines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bOut);
        return Base64.encodeToString(bOut.toByteArray(), Base64.DEFAULT);
    }

    // Results are Base64-encoded JPEG thumbnails.
    public void compressThumbnails(final Context context, final String[] paths,
                                   final ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, paths, callback}, this, changeQuickRedirect, false, 2621, new Class[]{Context.class, String[].class, CompressImageManager.ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, paths, callback}, this, changeQuickRedirect, false, 2621, new Class[]{Context.class, String[].class, CompressImageManager.ResultCallback.class}, Void.TYPE);
        } else if (paths != null && paths.length > 0) {
            TaskManager.getInstance().runTask(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {

                    int index = 0;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2625, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2625, new Class[0], Void.TYPE);
                        return;
                    }
                    final List<String> bitmapList = new ArrayList<>();
                    while (index < paths.length) {
                        File srcFile = new File(paths[index]);
                        final Compressor compressor = new Compressor(context);
                        // bitmapToString re-encodes the returned Bitmap as JPEG at its own quality
                        // 50, and that encoding is what the final string holds.
                        compressor.setMaxWidth(50);
                        compressor.setMaxHeight(50);
                        compressor.setQuality(50);
                        compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);

                        try {
                            // Any exception from compression or encoding is logged in the catch
                            // and drops only this path from bitmapList.
                            Bitmap bitmap = compressor.compressToBitmap(srcFile);
                            DebugLog.logInfo("CompressImageManager", "thumbnail after compress byte count:" + bitmap.getByteCount());
                            String encoded = bitmapToString(bitmap);
                            DebugLog.logInfo("CompressImageManager", "bitmapToString resultLength:" + encoded.length());
                            bitmapList.add(encoded);
                        } catch (Exception e) {
                            DebugLog.logThrowable("CompressImageManager", e);
                        }
                        index++;
                    }
                    // As in compressImages, a single post after all paths hands the full list to
                    // the main thread, here with type 2.
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2626, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2626, new Class[0], Void.TYPE);
                            } else if (callback != null) {
                                callback.onResult(2, bitmapList);
                            }
                        }


                    });
                }
            });
        }
    }
}
