package com.ss.android.m_videoplay.controller;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.i_videoplay.listener.PlayerDataProvider;

import java.util.Map;

/**
 * Builds the request URL for a video source: the extra parameters go into its query, and the
 * signer that the host sets on the play controller adds the app's common parameters.
 */
public class VideoUrlBuilder {
    private static volatile PlayerDataProvider urlSigner;

    public void setUrlSigner(PlayerDataProvider signer) {
        urlSigner = signer;
    }

    public String buildUrl(String source, Map extraParams) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        String url = source;
        if (extraParams != null && !extraParams.isEmpty()) {
            Uri.Builder builder = Uri.parse(source).buildUpon();
            for (Object key : extraParams.keySet()) {
                Object value = extraParams.get(key);
                if (key != null && value != null) {
                    builder.appendQueryParameter(String.valueOf(key), String.valueOf(value));
                }
            }
            url = builder.build().toString();
        }
        PlayerDataProvider signer = urlSigner;
        return signer != null ? signer.addCommonParams(url, false) : url;
    }

    public String buildPlayUrl(String source, Map extraParams) {
        return buildUrl(source, extraParams);
    }
}
