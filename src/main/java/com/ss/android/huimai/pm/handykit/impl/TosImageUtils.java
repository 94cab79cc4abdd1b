/*
 * Decides whether a URL points at a shop image on the TOS CDN and rewrites such URLs into resized
 * WebP variants. isTosImageUrl matches the URL pattern, and canUseTosImage adds the global switch
 * read through HandyKitLog. toSizedUrl and buildWebpUrl both move obj/shop to img/shop, cut any
 * trailing ~noop. part and append sizing parameters. ImageSize values are computed once from
 * screen density when the enum first loads, so HandyKitConfig must already hold a config by then.
 */
package com.ss.android.huimai.pm.handykit.impl;

import android.text.TextUtils;

import com.ss.android.huimai.pm.handykit.config.HandyKitConfig;
import com.evsaria.android.base.model.h.DisplayMetrics2;

public class TosImageUtils {
    public static boolean canUseTosImage(String url) {
        if (!HandyKitLog.getTosImageSwitch().isTosImageEnabled()) {
            return false;
        }
        return isTosImageUrl(url);
    }

    public static boolean isTosImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String[] SUFFIX_POTENTIAL = new String[]{"~noop.jpeg", "~noop.image", "~noop.png"};
        boolean isSuffixPotential = false;
        for (String suffix : SUFFIX_POTENTIAL) {
            if (url.endsWith(suffix)) {
                isSuffixPotential = true;
                break;
            }
        }
        // An obj/shop URL qualifies only when it has no ~ anywhere. An img/shop URL qualifies only
        // when it ends with one of the noop suffixes, e.g. .../img/shop/abc~noop.png.
        return ((url.contains("tos.cdn.example/obj/shop") && !url.contains("~")))
                || ((url.contains("tos.cdn.example/img/shop") && isSuffixPotential));
    }

    public static boolean isTallImage(String url, int w, int h) {
        if (w <= 0 || h <= 0) {
            return false;
        }
        // Unlike isOversizedImage, this check ignores the TOS image switch.
        if (!isTosImageUrl(url)) {
            return false;
        }
        // Uses integer division. For example, w=500, h=2100 gives 4 and counts as tall, while
        // w=1100, h=2100 gives 1 and does not.
        return h > 2000 && h / w >= 2;
    }

    public static boolean isOversizedImage(String url, int w, int h) {
        if (w <= 0 || h <= 0) {
            return false;
        }
        if (!canUseTosImage(url)) {
            return false;
        }
        // An image within 900 on both sides is never oversized. A larger one counts only when its
        // integer ratio is below 2, e.g. w=1000, h=1500 gives 1 and returns true.
        if (h <= 900 && w <= 900) {
            return false;
        } else {
            return h / w < 2;
        }
    }

    /**
     * Does not check canUseTosImage, so the caller decides. Height comes before width in the
     * result: .../img/shop/a~noop.jpeg with w=300, h=400, q=80, method=1 becomes
     * .../img/shop/a~c6_400-300-80-1.webp.
     */
    public static String buildWebpUrl(String url, int w, int h, int method, int q) {
        String newurl = url.replace("tos.cdn.example/obj/shop", "tos.cdn.example/img/shop");
        int idx = newurl.lastIndexOf("~noop.");
        // Removes the last ~noop. and everything after it. Without that marker, the parameters are
        // appended to the whole URL.
        if (idx > 0) {
            newurl = newurl.substring(0, idx);
        }
        newurl += "~c6_";
        newurl += h;
        newurl += "-";
        newurl += w;
        newurl += "-";
        newurl += q;
        newurl += "-";
        newurl += method;
        newurl += ".webp";
        return newurl;
    }

    public static String toSizedUrl(String url, ImageSize imageSize) {
        if (!canUseTosImage(url)) {
            return url;
        }
        String newurl = url.replace("tos.cdn.example/obj/shop", "tos.cdn.example/img/shop");
        int idx = newurl.lastIndexOf("~noop.");
        if (idx > 0) {
            newurl = newurl.substring(0, idx);
        }
        // Example: large on a density-3 screen appends ~q80_900x0.webp, with quality fixed at 80.
        int q = 80;
        newurl += ("~q" + q + "_");
        newurl += imageSize.getSizeValue();
        newurl += ("x" + 0);
        newurl += ".webp";
        return newurl;
    }

    /**
     * 图片大小，按屏幕密度选择基准尺寸
     */
    public enum ImageSize {
        mini(0.15f), small(0.3f), middle(0.5f), large(1f);
        private final int mImageSize;

        /**
         * Runs once per constant during enum initialization, so each size is fixed for the life of
         * the process.
         */
        ImageSize(float sizeKoff) {
            DisplayMetrics2 deviceInfo = HandyKitConfig.getInstance().getConfig().getDeviceInfo();
            if (deviceInfo != null) {
                // A density of 3 or more uses 900 as the base, so small becomes
                // (int)(0.3*900)=270. Lower densities use 600, which gives 180.
                int baseSize = deviceInfo.getDensity() >= 3 ? 900 : 600;
                mImageSize = (int) (sizeKoff * baseSize);
            } else {
                HandyKitLog.logDebug("ContentValues", "正常手机永远走不进此分支");
                mImageSize = 600;
            }
        }

        int getSizeValue() {
            return mImageSize;
        }
    }
}
