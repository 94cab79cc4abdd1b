/*
 * Stand-in for the common utility SDK's bitmap helper known to callers as
 * com.bytedance.common.utility.b_2: a(path, maxWidth, maxHeight, config) decodes a file scaled down
 * to fit; a(path) is called on a freshly captured picture before it is scanned and is a plain
 * stand-in here (the picture stays as it is).
 */
package com.bytedance.common.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class b_2 {
    public static Bitmap a(String path, int maxWidth, int maxHeight, Bitmap.Config config) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0
                && (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void a(String path) {
    }
}
