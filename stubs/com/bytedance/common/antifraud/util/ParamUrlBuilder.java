package com.bytedance.common.antifraud.util;

import android.net.Uri;

/**
 * Stands in for the anti-fraud SDK's URL builder: query parameters added to a base URL.
 */
public class ParamUrlBuilder {

    private final Uri.Builder builder;

    public ParamUrlBuilder(String url) {
        builder = Uri.parse(url).buildUpon();
    }

    public void addParam(String key, String value) {
        builder.appendQueryParameter(key, value);
    }

    @Override
    public String toString() {
        return builder.build().toString();
    }
}
