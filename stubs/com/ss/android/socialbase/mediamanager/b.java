package com.ss.android.socialbase.mediamanager;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

/**
 * Stand-in for the media manager SDK's image size helper (not served).
 */
public class b {
    /** The image file's width and height, read from its header; null when it can't be read. */
    public static Pair<Integer, Integer> a(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new Pair<>(options.outWidth, options.outHeight);
    }
}
