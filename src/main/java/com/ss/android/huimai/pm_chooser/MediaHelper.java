/*
 * Registers a picked or captured media file with the Android media store and reports its metadata
 * back to the caller through a Handler message. scanMediaFile is the entry point: it either runs
 * the system media scanner or, for a few device models, writes the images table directly on a
 * worker thread, and both paths end in fetchMediaAndNotify. That method queries the images or
 * video table by file path and builds a MediaItem from the row, or from the file itself when no
 * row exists. Every method first asks PatchProxy whether a patch is installed for it and, if so,
 * returns the patched result instead of running its own body.
 */
package com.ss.android.huimai.pm_chooser;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.b_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.mediamanager.b;
import com.ss.android.socialbase.mediamanager.MediaItem;
import com.ss.android.socialbase.mediamanager.MediaManager;

import java.io.File;

/**
 * Helpers for registering picked or captured media with the media store and reading its metadata back.
 */

public class MediaHelper {
    /**
     * Checked by every PatchProxy.isSupport call in this class; the anonymous callbacks below
     * declare their own field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Public DCIM directory with a trailing separator, fixed once in the static initializer.
     */
    public static final String dcimPath;
    /**
     * Both path fields stay null until initPaths runs, so initPaths must be called before either
     * is read.
     */
    public static String externalDataDir;
    public static String internalFilesDir;
    /**
     * The video duration bounds are set only in the static initializer and are never changed by
     * this class.
     */
    private static long minVideoDuration;
    private static long maxVideoDuration;

    public MediaHelper() {
    }

    /**
     * Maps a type code to another code: 2 or 4 give 3, 6 gives 1, and any other value, for example
     * 5, gives 2.
     */
    public static int resolveType(int type) {
        return PatchProxy.isSupport(new Object[]{Integer.valueOf(type)}, (Object) null, patchRedirect, true, 2607, new Class[]{Integer.TYPE}, Integer.TYPE)?((Integer)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type)}, (Object) null, patchRedirect, true, 2607, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue():(isTypeTwoOrFour(type)?3:(isTypeSix(type)?1:2));
    }

    public static long getMinVideoDuration() {
        return minVideoDuration;
    }

    public static long getMaxVideoDuration() {
        return maxVideoDuration;
    }

    /**
     * Does nothing and sends no message when context is null or path is empty; otherwise the
     * result always arrives later as a Message with the given what, never as a return value.
     */
    public static void scanMediaFile(final Context context, final String name, final String path, final Handler handler, final int what, final int type, final boolean deleteAfter) {
        if(PatchProxy.isSupport(new Object[]{context, name, path, handler, Integer.valueOf(what), Integer.valueOf(type), Byte.valueOf(deleteAfter?(byte)1:0)}, (Object)null, patchRedirect, true, 2609, new Class[]{Context.class, String.class, String.class, Handler.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, name, path, handler, Integer.valueOf(what), Integer.valueOf(type), Byte.valueOf(deleteAfter?(byte)1:0)}, (Object)null, patchRedirect, true, 2609, new Class[]{Context.class, String.class, String.class, Handler.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            if(context != null && !StringUtils.isEmpty(path)) {
                // Type 1 marks a video here and in fetchMediaAndNotify; the same code is what
                // queryVideoInfo stores on its items.
                boolean isVideo = 1 == type;
                MediaManager.a().c();
                // On these models the media scanner is not used; the media store is updated directly instead.
                if(isSpecialModel(Build.MODEL) && !isVideo) {
                    (new Thread(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;

                        public void run() {
                            if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2616, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2616, new Class[0], Void.TYPE);
                            } else {
                                // Runs on the new thread, so neither the direct media store write
                                // nor the query blocks the caller.
                                if(deleteAfter) {
                                    b_2.a(path);
                                }

                                // The direct write must finish before fetching so that
                                // queryImageInfo can find the row it just inserted or updated.
                                MediaHelper.updateMediaStore(context, path);
                                // The video check above guarantees this path only ever runs
                                // queryImageInfo.
                                MediaHelper.fetchMediaAndNotify(context, name, path, handler, what, type);
                            }
                        }
                    })).start();
                } else {
                    // Copied into a final local so the anonymous scanner client can read it.
                    final boolean isVideoFile = isVideo;
                    // The application context is passed so the scan does not hold on to a
                    // short-lived context such as an activity.
                    MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, (String[])null, new MediaScannerConnection.MediaScannerConnectionClient() {
                        public static ChangeQuickRedirect patchRedirect;

                        // Only logs the name of the thread the callback runs on.
                        public void onMediaScannerConnected() {
                            if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2617, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2617, new Class[0], Void.TYPE);
                            } else {
                                Logger.d("mediachooser", Thread.currentThread().getName());
                            }
                        }

                        // Invoked by the media scanner once the file at path has been scanned; the
                        // media store row should exist by now, so the query that follows can find
                        // it.
                        public void onScanCompleted(String scannedPath, Uri uri) {
                            if(PatchProxy.isSupport(new Object[]{scannedPath, uri}, this, patchRedirect, false, 2618, new Class[]{String.class, Uri.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{scannedPath, uri}, this, patchRedirect, false, 2618, new Class[]{String.class, Uri.class}, Void.TYPE);
                            } else {
                                // Unlike the direct-write branch, this branch passes the delete
                                // flag on only for non-video files, so a video is never handed to
                                // b_2.a even when deleteAfter is true.
                                if(deleteAfter && !isVideoFile) {
                                    b_2.a(path);
                                }

                                MediaHelper.fetchMediaAndNotify(context, name, path, handler, what, type);
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * The MediaItem comes from the media store row when one exists; otherwise it is assembled from
     * the file on disk.
     */
    private static void fetchMediaAndNotify(Context context, String name, String path, Handler handler, int what, int type) {
        if(PatchProxy.isSupport(new Object[]{context, name, path, handler, Integer.valueOf(what), Integer.valueOf(type)}, (Object)null, patchRedirect, true, 2610, new Class[]{Context.class, String.class, String.class, Handler.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, name, path, handler, Integer.valueOf(what), Integer.valueOf(type)}, (Object)null, patchRedirect, true, 2610, new Class[]{Context.class, String.class, String.class, Handler.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            boolean isVideo = 1 == type;
            MediaItem info;
            if(isVideo) {
                info = queryVideoInfo(context.getApplicationContext(), path);
            } else {
                info = queryImageInfo(context.getApplicationContext(), path);
            }

            // A non-empty name is only passed to an item found in the media store; the fallback
            // item below never receives it.
            if(!TextUtils.isEmpty(name) && info != null) {
                info.a(name);
            } else if(info == null) {
                // Not found in the media store: build the entry from the file itself.
                File file = new File(path);
                // Id -1 marks an item with no media store row; its size comes from the file, its
                // type is the caller's type unchanged, and its time is the current wall-clock time
                // in milliseconds.
                info = new MediaItem(-1L);
                info.c(file.length());
                info.b(path);
                info.d(path);
                info.b(type);
                info.a(System.currentTimeMillis());
            }

            // With a null handler the lookup still runs but its result is dropped.
            if(handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = what;
                msg.obj = info;
                handler.sendMessage(msg);
            }

        }
    }

    /**
     * Upserts an image row keyed by its file path and then asks the scanner to index the file as
     * well.
     */
    public static void updateMediaStore(Context context, String path) {
        if(PatchProxy.isSupport(new Object[]{context, path}, (Object)null, patchRedirect, true, 2611, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, path}, (Object)null, patchRedirect, true, 2611, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            File imgFile = new File(path);
            // Six columns are written, so the initial capacity matches the puts below.
            ContentValues values = new ContentValues(6);
            values.put("title", imgFile.getName());
            values.put("_display_name", imgFile.getName());
            values.put("_data", imgFile.getPath());
            // The media store keeps this column in seconds, so for example 1700000000123 ms
            // becomes 1700000000.
            values.put("date_modified", Long.valueOf(System.currentTimeMillis() / 1000L));
            values.put("_size", Long.valueOf(imgFile.length()));
            // Every file written here is recorded as a JPEG, whatever its extension.
            values.put("mime_type", "image/jpeg");
            ContentResolver resolver = context.getContentResolver();
            // An update that matches no row returns 0, and only then is a new row inserted, so
            // repeat calls for the same path do not create duplicate rows.
            int row = resolver.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, "_data =?", new String[]{path});
            if(0 == row) {
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }

            // The broadcast runs even after a direct write, so the scanner can still add the
            // file's other metadata.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(imgFile));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Matches only the four exact model strings, case-sensitively; any other value, including
     * null, gives false.
     */
    public static boolean isSpecialModel(String model) {
        return PatchProxy.isSupport(new Object[]{model}, (Object)null, patchRedirect, true, 2612, new Class[]{String.class}, Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[]{model}, (Object)null, patchRedirect, true, 2612, new Class[]{String.class}, Boolean.TYPE)).booleanValue():("SM-N9002".equals(model) || "SM-G5308W".equals(model) || "SM-N7508V".equals(model) || "SM-C7000".equals(model));
    }

    /**
     * Returns null when no row has the given path or when the query throws; the exception is only
     * printed.
     */
    public static MediaItem queryImageInfo(Context context, String path) {
        if(PatchProxy.isSupport(new Object[]{context, path}, (Object)null, patchRedirect, true, 2613, new Class[]{Context.class, String.class}, MediaItem.class)) {
            return (MediaItem)PatchProxy.accessDispatch(new Object[]{context, path}, (Object)null, patchRedirect, true, 2613, new Class[]{Context.class, String.class}, MediaItem.class);
        } else {
            // The column order here fixes the read order below: id, path, modification time, MIME
            // type, size, then path again.
            String[] projection = new String[]{"_id", "_data", "date_modified", "mime_type", "_size", "_data"};
            String[] selectionArgs = new String[]{path};
            Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = null;
            MediaItem mediaInfo = null;

            try {
                cursor = context.getContentResolver().query(imgUri, projection, "_data= ?", selectionArgs, (String)null);
                int index;
                // Only the first matching row is read, even if several rows share the path.
                if(cursor != null && cursor.moveToFirst()) {
                    index = 0;
                    long id = cursor.getLong(index++);
                    String data = cursor.getString(index++);
                    long dateModified = cursor.getLong(index++);
                    String mimeType = cursor.getString(index++);
                    long size = cursor.getLong(index++);
                    String dataPath = cursor.getString(index++);
                    mediaInfo = new MediaItem(id);
                    // A MIME type containing gif gets type 2; every other image, including one
                    // with an empty MIME type, gets type 0.
                    if(!StringUtils.isEmpty(mimeType) && mimeType.contains("gif")) {
                        mediaInfo.b(2);
                    } else {
                        mediaInfo.b(0);
                    }

                    mediaInfo.b(data);
                    mediaInfo.a(dateModified);
                    mediaInfo.c(size);
                    mediaInfo.c(mimeType);
                    mediaInfo.d(dataPath);
                    // The dimension pair comes from b.a on the path, not from the cursor; when it
                    // returns null the width and height are not set on the item.
                    Pair dimensions = b.a(path);
                    if(dimensions != null) {
                        mediaInfo.c(((Integer)dimensions.first).intValue());
                        mediaInfo.d(((Integer)dimensions.second).intValue());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The cursor is closed in finally, so it is released whether the read succeeds,
                // finds nothing or throws.
                if(cursor != null) {
                    cursor.close();
                }

            }

            return mediaInfo;
        }
    }

    /**
     * Works like queryImageInfo on the video table but also reads the duration, and it never reads
     * dimensions.
     */
    public static MediaItem queryVideoInfo(Context context, String path) {
        if(PatchProxy.isSupport(new Object[]{context, path}, (Object)null, patchRedirect, true, 2614, new Class[]{Context.class, String.class}, MediaItem.class)) {
            return (MediaItem)PatchProxy.accessDispatch(new Object[]{context, path}, (Object)null, patchRedirect, true, 2614, new Class[]{Context.class, String.class}, MediaItem.class);
        } else {
            // Same column order as the image query with duration appended, so duration is the
            // seventh value read.
            String[] projection = new String[]{"_id", "_data", "date_modified", "mime_type", "_size", "_data", "duration"};
            String[] selectionArgs = new String[]{path};
            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = null;
            MediaItem mediaInfo = null;

            try {
                cursor = context.getContentResolver().query(videoUri, projection, "_data= ?", selectionArgs, (String)null);
                int index;
                if(cursor != null && cursor.moveToFirst()) {
                    index = 0;
                    long id = cursor.getLong(index++);
                    String data = cursor.getString(index++);
                    long dateModified = cursor.getLong(index++);
                    String mimeType = cursor.getString(index++);
                    long size = cursor.getLong(index++);
                    String dataPath = cursor.getString(index++);
                    long duration = cursor.getLong(index++);
                    mediaInfo = new MediaItem(id);
                    // Every item found here gets type 1, the same code scanMediaFile treats as
                    // video.
                    mediaInfo.b(1);
                    mediaInfo.b(data);
                    mediaInfo.a(dateModified);
                    mediaInfo.c(size);
                    mediaInfo.c(mimeType);
                    mediaInfo.d(dataPath);
                    mediaInfo.b(duration);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if(cursor != null) {
                    cursor.close();
                }

            }

            return mediaInfo;
        }
    }

    /**
     * Derives the external app data directory from the external storage root and the package name,
     * for example root/Android/data/com.example.app, and the internal files directory from the
     * context.
     */
    public static void initPaths(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, (Object)null, patchRedirect, true, 2615, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, (Object)null, patchRedirect, true, 2615, new Class[]{Context.class}, Void.TYPE);
        } else {
            String storagePath = Environment.getExternalStorageDirectory().getPath();
            externalDataDir = storagePath + "/Android/data/" + context.getPackageName();
            internalFilesDir = context.getFilesDir().getPath();
        }
    }

    /**
     * Type checks used by resolveType and possibly other callers; each one only compares the code
     * against fixed values.
     */
    public static boolean isTypeSix(int type) {
        return 6 == type;
    }

    public static boolean isTypeThreeOrFive(int type) {
        return 3 == type || 5 == type;
    }

    public static boolean isTypeTwoOrFour(int type) {
        return 2 == type || 4 == type;
    }

    /**
     * Code 4 is also accepted by isTypeTwoOrFour and code 5 by isTypeThreeOrFive, so these groups
     * overlap.
     */
    public static boolean isTypeOneFourFiveEight(int type) {
        return 1 == type || 4 == type || 5 == type || 8 == type;
    }

    static {
        // Concatenating the File appends its path string, so dcimPath always ends with a separator
        // and callers can append a file name directly.
        dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator;
        // These fixed bounds are the only values the duration getters return.
        minVideoDuration = 3000L;
        maxVideoDuration = 300000L;
    }

}
