/*
 * Shrinks a bitmap whose memory size exceeds a byte limit. compressBitmap measures it with
 * getBitmapSize and derives a decode sample size from the ratio of size to limit. It then
 * re-encodes the bitmap as JPEG and decodes it back, downsampled, in RGB_565. A null source yields
 * null; a bitmap within the limit, or a limit of zero or less, returns the source unchanged.
 */
package com.evsaria.android.module.baseshare.icon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.Nullable;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;

public class BitmapCompressUtil {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 对bitmap进行压缩
     * @param source    待压缩bitmap
     * @param maxSize   压缩目标size
     */
    public static Bitmap compressBitmap(Bitmap source, long maxSize) {
        if (PatchProxy.isSupport(new Object[]{source, new Long(maxSize)}, null, patchRedirect, true, 4327,
            new Class[]{Bitmap.class, long.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{source, new Long(maxSize)}, null, patchRedirect,
                true, 4327, new Class[]{Bitmap.class, long.class}, Bitmap.class);
        }

        if (source == null) {
            return null;
        }

        if (maxSize <= 0) {
            return source;
        }

        Bitmap result = null;
        Bitmap.Config config = Bitmap.Config.RGB_565;
        int size = getBitmapSize(source);
        Logger.d("ShareBitmapCompressUtil", "bitmap size is " + size);
        float sizeRatio = 1.0f * size / maxSize;
        // Downsampling shrinks both width and height, so the sample size is the ceiling of the
        // square root of the rounded-up ratio. Example: 4,000,000 bytes over a 1,000,000 limit
        // gives ratio 4, root 2, sample size 2. Any size at or below the limit gives 1.
        int sampleSize = (int) Math.ceil(Math.sqrt(Math.ceil(sizeRatio)));
        // Zero only when getBitmapSize reports 0 bytes.
        if (sampleSize == 0) {
            sampleSize = 1;
        }
        if (sampleSize == 1) {
            return source;
        }
        Logger.d("ShareBitmapCompressUtil", "compress sample size is " + sampleSize);

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // JPEG at quality 80 drops any alpha channel. The bytes exist only so that BitmapFactory
        // can decode them with inSampleSize.
        source.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
        byte[] datas = outStream.toByteArray();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // BitmapFactory rounds inSampleSize down to a power of two, so a computed 3 decodes like
        // 2. Each halving of width and height quarters the pixel count, and RGB_565 stores 2 bytes
        // per pixel.
        opts.inSampleSize = sampleSize;
        opts.inPurgeable = true;
        opts.inPreferredConfig = config;
        // decodeByteArray returns null if the bytes cannot be decoded, and that null is returned
        // to the caller.
        result = BitmapFactory.decodeByteArray(datas, 0, datas.length, opts);

        return result;
    }

    /**
     * 获取bitmap的大小
     */
    public static int getBitmapSize(@Nullable Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, patchRedirect, true, 4328, new Class[]{Bitmap.class},
            int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{bitmap}, null, patchRedirect, true, 4328,
                new Class[]{Bitmap.class}, int.class);
        }
        if (bitmap == null) {
            return 0;
        }

        // getAllocationByteCount is used only above KITKAT, so API 19 itself takes the
        // getByteCount branch. A NullPointerException from this call falls through to the older
        // methods.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (NullPointerException e) {
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }

        // The oldest fallback multiplies bytes per row by the row count.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
