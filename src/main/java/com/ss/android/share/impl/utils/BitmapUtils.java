package com.ss.android.share.impl.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Bitmap helpers of the share channels.
 */
public class BitmapUtils {

    /** Decodes the image file at the path; null when there is no such file or it is no image. */
    public static Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
