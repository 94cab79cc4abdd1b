package com.ss.android.share.impl.tencent;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.android.share.impl.utils.ShareUtils;
import com.ss.android.share.sdk.ShareSdk;
import com.ss.android.share.sdk.content.ImageShareContent;
import com.ss.android.share.sdk.platform.QzoneSharelet;

/**
 * Shares a link card to QZone through the QQ app, from the same content fields as QqShare.
 */
public class QzoneShare extends SdkShareBase implements QzoneSharelet {

    public QzoneShare(final Activity activity, final String cacheDir, final String appKey) {
        super(activity, cacheDir, appKey);
    }

    @Override
    public boolean share(final ImageShareContent content, final ShareSdk callback) {
        if (!isAppInstalled()) {
            return false;
        }

        String targetUrl = content.getImageTag();
        if (!TextUtils.isEmpty(targetUrl)) {
            targetUrl += (targetUrl.indexOf("?") > 0 ? "&" : "?") + "tt_from=qzone";
        }
        final String title = content.getTitle();
        final String path = ShareUtils.cacheImage(content.getSource(), cacheDir);

        return TencentHelper.shareToQq(
                this.activity,
                targetUrl,
                content.getSummary(),
                content.getTargetUrl(),
                content.getImageUrl(),
                path,
                title,
                title + TencentHelper.getShareSuffix(),
                2);
    }
}
