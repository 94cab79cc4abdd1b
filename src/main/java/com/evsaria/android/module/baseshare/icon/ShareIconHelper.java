/*
 * Produces share icons from images and drawable resources. getIconPath returns a cached file path
 * for a placeholder image, and writes the given drawable resource there as JPEG when the file is
 * missing. buildIconBytes turns an image path into JPEG bytes for sharing and may stamp a centered
 * play badge on it through drawBadge. getCacheFilePath is the one place that joins the cache
 * directory from ShareBitmapUtils with a file name, so getIconPath checks and rewrites the same
 * location. Every method first offers its call to PatchProxy and returns the dispatched result
 * when isSupport says so.
 */
package com.evsaria.android.module.baseshare.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.b_2;
import com.bytedance.common.utility.io.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.mi.baseshare.service.IBaseShareService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class ShareIconHelper {
    /**
     * Redirect target read by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null when external storage isn't mounted, or when a write is needed but context is
     * null. Returns the cached path when the file exists, possibly after writing it, and ""
     * otherwise. Example: with the file missing and a BitmapDrawable resource, the bitmap is
     * written as quality-100 JPEG under composeCacheFilePath and the path is returned if the file
     * now exists; a drawable of another type writes nothing and yields "".
     */
    public static String getIconPath(int emptyImageRes, String composeCacheFilePath, Context context) {
        if (PatchProxy.isSupport(new Object[]{new Integer(emptyImageRes), composeCacheFilePath, context},
                null, changeQuickRedirect, true, 4329, new Class[]{int.class, String.class, Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(emptyImageRes), composeCacheFilePath, context},
                    null, changeQuickRedirect, true, 4329, new Class[]{int.class, String.class, Context.class}, String.class);
        }

        String iconPath;

        // A read-only mount reports a different state string, so it also returns null.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return null;
        }

        // 检查抽样图是否存在
        iconPath = ShareIconHelper.getCacheFilePath(composeCacheFilePath, context);
        if (!StringUtils.isEmpty(iconPath)) {
            File file = new File(iconPath);
            if (file.exists()) {
                return iconPath;
            }

            // 抽样图文件不存在，尝试生成
            if (context == null) {
                return null;
            }
            Drawable drawable = context.getResources().getDrawable(emptyImageRes);
            if (drawable instanceof BitmapDrawable) {
                // Only a BitmapDrawable exposes a Bitmap to compress; other drawable types skip
                // the write and fall through to the existence check below.
                InputStream in = compressToStream(((BitmapDrawable) drawable).getBitmap(), 100, Bitmap.CompressFormat.JPEG);
                FileUtils.a(in, ShareBitmapUtils.getCacheDir(context), composeCacheFilePath);
            }

            // Recomputed so the final existence check reports whether the write actually created
            // the file.
            iconPath = ShareIconHelper.getCacheFilePath(composeCacheFilePath, context);
        }

        if (StringUtils.isEmpty(iconPath)) {
            return "";
        }

        File file = new File(iconPath);
        if (file.exists()) {
            return iconPath;
        }

        return "";
    }

    /**
     * Encodes the whole bitmap in memory and wraps the bytes for reading. Returns null for a null
     * bitmap or a quality outside 1..100, so 0 or 101 yield null while getIconPath's 100 passes.
     */
    private static InputStream compressToStream(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(quality), format},
                null, changeQuickRedirect, true, 4330, new Class[]{Bitmap.class, int.class, Bitmap.CompressFormat.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(quality), format},
                    null, changeQuickRedirect, true, 4330, new Class[]{Bitmap.class, int.class, Bitmap.CompressFormat.class}, InputStream.class);
        }

        if (bitmap == null || quality <= 0 || quality > 100) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, quality, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * Plain string join with File.separator: the result is never empty, and no file is checked or
     * created. A null name gives a path ending in "null", and a name holding separators points
     * into a subdirectory.
     */
    public static String getCacheFilePath(String composeCacheFilePath, Context context) {
        if (PatchProxy.isSupport(new Object[]{composeCacheFilePath, context}, null, changeQuickRedirect, true, 4331, new Class[]{String.class, Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{composeCacheFilePath, context}, null, changeQuickRedirect, true, 4331, new Class[]{String.class, Context.class}, String.class);
        }

        return ShareBitmapUtils.getCacheDir(context) + File.separator + composeCacheFilePath;
    }

    /**
     * Returns JPEG bytes for the image at path, or an empty array when the load or
     * BitmapCompressUtil returns null. A null or NONE type leaves the pixels unchanged. Any other
     * type forces a mutable copy, but only VIDEO and GIF receive the play badge.
     */
    public static byte[] buildIconBytes(String path, IBaseShareService.AdditionIconType type, int videoPlayBtnSrcId, Context context) {
        if (PatchProxy.isSupport(new Object[]{path, type, new Integer(videoPlayBtnSrcId), context}, null, changeQuickRedirect, true, 4332, new Class[]{String.class, IBaseShareService.AdditionIconType.class, Integer.TYPE, Context.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{path, type, new Integer(videoPlayBtnSrcId), context}, null, changeQuickRedirect, true, 4332, new Class[]{String.class, IBaseShareService.AdditionIconType.class, Integer.TYPE, Context.class}, byte[].class);

        }

        Bitmap originalBitmap = b_2.a(path, 200, 200, Bitmap.Config.ARGB_8888);
        if (originalBitmap == null) {
            return new byte[0];
        }

        if (type != null && type != IBaseShareService.AdditionIconType.NONE) {
            // A Canvas can only draw into a mutable bitmap, so an immutable result is copied
            // before drawBadge draws on it.
            if (!originalBitmap.isMutable()) {
                originalBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            if (type == IBaseShareService.AdditionIconType.VIDEO || type == IBaseShareService.AdditionIconType.GIF) {
                // 添加播放按钮
                drawBadge(originalBitmap, videoPlayBtnSrcId, context);
            }
        }

        // 压缩Bitmap到32KB大小以内
        originalBitmap = BitmapCompressUtil.compressBitmap(originalBitmap, 32 * 1024);

        // The limit passed above is 32 * 1024 = 32768 bytes; a null result is treated like a
        // failed load.
        if (originalBitmap == null) {
            return new byte[0];
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The returned bytes come from this quality-100 JPEG encode of whatever bitmap
        // BitmapCompressUtil returned.
        originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bytes = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            //ignore
        }
        // Recycled only after toByteArray has copied the data; moving this earlier would encode a
        // recycled bitmap.
        originalBitmap.recycle();
        return bytes;
    }

    /**
     * Draws the button resource centered, shrunk to at most a third of the bitmap's shorter side.
     * Example: a 200x150 bitmap with a 96-px-wide button gives btnWidth = min(150/3, 96) = 50, so
     * a 50x50 copy is drawn at (75, 50). A 40-px button is drawn unscaled at (80, 55). Height is
     * taken from the button's width, so the badge is treated as square for both scaling and
     * centering.
     */
    private static void drawBadge(Bitmap originalBitmap, int videoPlayBtnSrcId, Context context) {
        if (PatchProxy.isSupport(new Object[]{originalBitmap, new Integer(videoPlayBtnSrcId), context}, null, changeQuickRedirect, true, 4333, new Class[]{Bitmap.class, Integer.TYPE, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{originalBitmap, new Integer(videoPlayBtnSrcId), context}, null, changeQuickRedirect, true, 4333, new Class[]{Bitmap.class, Integer.TYPE, Context.class}, Void.TYPE);
            return;
        }

        // A negative id means no badge, and the bitmap is left unchanged.
        if (originalBitmap == null || videoPlayBtnSrcId < 0) {
            return;
        }
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        Canvas canvas = new Canvas(originalBitmap);
        Bitmap playBtnBitmap = BitmapFactory.decodeResource(context.getResources(), videoPlayBtnSrcId);
        // If the resource can't be decoded, the canvas exists but nothing is drawn.
        if (playBtnBitmap == null) {
            return;
        }
        int srcBtnWidth = playBtnBitmap.getWidth();
        int btnWidth = Math.min(originalWidth, originalHeight) / 3;
        int btnHeight = btnWidth;
        btnWidth = Math.min(btnWidth, srcBtnWidth);
        btnHeight = Math.min(btnHeight, srcBtnWidth);

        Bitmap badgeBitmap = playBtnBitmap;
        // Only a shrink makes a new bitmap, and the source is then recycled because only the
        // scaled copy is drawn. Otherwise the decoded bitmap itself is drawn and kept.
        if (btnWidth < srcBtnWidth) {
            badgeBitmap = Bitmap.createScaledBitmap(playBtnBitmap, btnWidth, btnWidth, true);
            playBtnBitmap.recycle();
        }
        canvas.drawBitmap(badgeBitmap, (originalWidth - btnWidth) / 2, (originalHeight - btnHeight) / 2, null);
    }
}
