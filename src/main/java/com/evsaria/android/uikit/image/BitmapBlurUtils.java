/*
 * Blurs by averaging. blur copies the pixels out, boxBlur runs across the rows into a buffer, then
 * down the columns back into the pixel array. The result goes into a new ARGB_8888 bitmap.
 */
package com.evsaria.android.uikit.image;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with a box blur of the given radius, horizontally then vertically; the source is
 * left as it is.
 */
public final class BitmapBlurUtils {

    private BitmapBlurUtils() {
    }

    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of 0 or less skips both passes, so the result is an unblurred copy.
        if (radius > 0) {
            int[] buffer = new int[pixels.length];
            // The passes swap arrays: the row pass's output feeds the column pass, and the final
            // values end in pixels.
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        // Along rows, a line is one row of width pixels. Along columns, it is one column of height
        // pixels, read at k*width+line.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges and count keeps its true size, so edge pixels
                // average fewer neighbours; radius 2 at i=0 averages 3 pixels, not 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[horizontal ? line * width + k : k * width + line];
                    // Each channel is summed on its own. The shift and mask take one byte, so
                    // alpha reads 0 to 255.
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                // Integer division drops the remainder of each average; e.g. red values 10, 11 and
                // 11 give 32/3 = 10.
                out[horizontal ? line * width + i : i * width + line] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
