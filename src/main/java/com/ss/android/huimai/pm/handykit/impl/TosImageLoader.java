/*
 * Loads an image into a Fresco SimpleDraweeView after rewriting its URL into a sized TOS variant
 * through TosImageUtils.toSizedUrl. URLs that don't qualify are loaded unchanged.
 */
package com.ss.android.huimai.pm.handykit.impl;

import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evsaria.android.uikit.image.ImageLoader;

public class TosImageLoader {

    public static void loadLargeImage(SimpleDraweeView simpleDraweeView, String url) {
        String completeUrl = TosImageUtils.toSizedUrl(url, TosImageUtils.ImageSize.large);
        // toSizedUrl returns its input as-is when it cannot rewrite it, so null or empty input
        // reaches this check and the load is skipped.
        if (!TextUtils.isEmpty(completeUrl)) {
            ImageLoader.loadUrl(simpleDraweeView, completeUrl);
        }
    }

    public static void loadSmallImage(SimpleDraweeView simpleDraweeView, String url) {
        String completeUrl = TosImageUtils.toSizedUrl(url, TosImageUtils.ImageSize.small);
        if (!TextUtils.isEmpty(completeUrl)) {
            ImageLoader.loadUrl(simpleDraweeView, completeUrl);
        }
    }

}
