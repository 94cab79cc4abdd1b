/*
 * Maps image URLs to file paths inside a private cache folder and trims that folder by count. The
 * app-wide singleton must have init called first, which creates the folder under the context's
 * cache directory and stores its absolute path. getImagePath then names each file by the hex MD5
 * of its URL. clearOldImages keeps only the 50 most recently modified files. Each public method
 * first asks PatchProxy.isSupport and, when it returns true, hands the call to
 * PatchProxy.accessDispatch instead of running the body.
 */
package com.ss.android.huimai.pm.article.provider;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.handykit.impl.HandyKitLog;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

public class ArticleImageManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static ArticleImageManager INSTANCE = new ArticleImageManager();
    /**
     * Stays null until init runs; getImagePath and clearOldImages both read it.
     */
    private String cachePath;

    private ArticleImageManager() {
    }

    public static ArticleImageManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2026, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2026, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        File cacheDir = context.getCacheDir();
        HandyKitLog.logDebug("shc", "cacheDir:" + cacheDir.getAbsolutePath());

        // The folder is created only if missing; mkdirs also builds any absent parent folders. Its
        // result is not checked here, and the isDirectory test below only logs the outcome.
        File file = new File(cacheDir, "zdimage");

        if (!file.exists()) {
            file.mkdirs();
        }

        this.cachePath = file.getAbsolutePath();

        if (file.isDirectory() && file.exists()) {
            HandyKitLog.logDebug("shc", "zdimage cacheDir:" + file.getAbsolutePath());
        } else {
            HandyKitLog.logDebug("shc", "zdimage folder not exist !!!!!!!");
        }
    }

    /**
     * The returned path is the cache folder, a separator, then md5(url), for example cachePath +
     * "/" + a hex string. It does not create or check the file. The path only lands in the cache
     * folder after init has set cachePath.
     */
    public String getImagePath(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 2027, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 2027, new Class[]{String.class}, String.class);
        }
        try {
            String md5 = md5(url);
            return cachePath + File.separator + md5;
        } catch (Exception e) {
            HandyKitLog.logException("ArticleImageManager", e);
        }
        // Reached only when md5 or the concatenation throws; callers get an empty string rather
        // than null.
        return "";
    }

    public void clearOldImages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2028, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2028, new Class[0], Void.TYPE);
            return;
        }
        // Returns quietly when init has not run, so no listing is attempted.
        if (TextUtils.isEmpty(cachePath)) {
            return;
        }
        try {
            File file = new File(cachePath);
            // listFiles returns null when the path is not a readable directory; files.length then
            // throws and the catch below logs it.
            File[] files = file.listFiles();

            HandyKitLog.logDebug("ArticleImageManager", "image cache file count:" + files.length);

            final int MAX_CACHE_FILE_COUNT = 50;

            if (files.length > MAX_CACHE_FILE_COUNT) {
                // Sorts entries oldest first by modification time and deletes the first
                // length - 50. With 58 files, 8 are deleted and 50 remain.
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        long x = a.lastModified();
                        long y = b.lastModified();
                        return x < y ? -1 : (x == y ? 0 : 1);
                    }
                });
                for (int i = 0, d = files.length - MAX_CACHE_FILE_COUNT; i < d; i++) {
                    boolean delete = files[i].delete();
                    if (delete) {
                        HandyKitLog.logInfo("ArticleImageManager", "image cache file delete:" + delete);
                    }
                }
            }
        } catch (Exception e) {
            HandyKitLog.logException("ArticleImageManager", e);
        }
    }

    /**
     * Hex MD5 of the string's bytes in the platform default charset. A null argument throws inside
     * the try and yields "" instead of propagating.
     */
    public static String md5(String str) throws Exception {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 2029, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 2029, new Class[]{String.class}, String.class);
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            BigInteger bi = new BigInteger(1, md5.digest());
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0f gives 31 hex
            // digits, not 32. The file names stay stable only because every caller goes through
            // this same method.
            return bi.toString(16);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
