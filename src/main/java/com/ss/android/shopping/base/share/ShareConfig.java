/*
 * Supplies share texts: three getters return fixed strings, and getText returns the external cache
 * directory path read once at construction.
 */
package com.ss.android.shopping.base.share;

import android.content.Context;

import com.evsaria.android.mi.baseshare.provider.ShareTexts;

public class ShareConfig implements ShareTexts {
    private Context context;
    private String cachePath;

    public ShareConfig(Context context) {
        this.context = context;
        // cachePath stays null when the context is null or the external cache directory is
        // unavailable, and getText then returns null.
        if (context != null && context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        }

    }

    @Override
    public String getTitle() {
        return "YOUR_WEIXIN_APP_ID";
    }

    @Override
    public String getUrl() {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public String getText() {
        return cachePath;
    }

    @Override
    public String getImageUrl() {
        return "YOUR_WEIBO_APP_KEY";
    }
}
