/*
 * Implements both QQ link sharing and Qzone image sharing on top of SdkShareBase, so one instance
 * serves both sharelet interfaces. Each entry point first asks PatchProxy whether patchRedirect20
 * holds a patch and, if so, returns the patched result instead of running its own body. Otherwise
 * the link path picks, by target type, either a direct image share through TencentHelper or the
 * system share sheet. The image path checks that QQ is installed, builds the target URL, the texts
 * and a cached image, and hands them all to TencentHelper.shareToQq.
 */
package com.ss.android.share.impl.tencent;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.impl.utils.ShareUtils;
import com.ss.android.share.impl.utils.SystemShareHelper;
import com.ss.android.share.sdk.ShareSdk;
import com.ss.android.share.sdk.content.ImageShareContent;
import com.ss.android.share.sdk.content.LinkShareContent;
import com.ss.android.share.sdk.platform.QqSharelet;
import com.ss.android.share.sdk.platform.QzoneSharelet;

/**
 * QQ分享
 * 
 */
public class QqShare extends SdkShareBase implements QqSharelet, QzoneSharelet {
    /**
     * Patch hook shared by every method of this class; the guards at the top of each method
     * dispatch through it when PatchProxy reports a patch.
     */
    public static ChangeQuickRedirect patchRedirect20;

    public QqShare(final Activity activity, final String cacheDir, final String appKey) {
        super(activity, cacheDir, appKey);
    }

    /**
     * Dispatches on targetType: 1 shares an image straight to QQ, 2 goes through the system share
     * sheet, and any other value, such as 0 or 3, returns false without doing anything.
     */
    @Override
    public boolean share(final int targetType, final LinkShareContent content,
                         final ShareSdk callback) {
        // The arguments and their types are boxed so that a patch can take over with the same
        // signature, and the dispatched Boolean becomes the return value.
        if (PatchProxy.isSupport(new Object[]{targetType, content, callback}, this, patchRedirect20, false, 3496, new Class[]{int.class, LinkShareContent.class, ShareSdk.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{targetType, content, callback}, this, patchRedirect20, false, 3496, new Class[]{int.class, LinkShareContent.class, ShareSdk.class}, Boolean.TYPE);
        }
        if (targetType == 1) {
            return shareImage(content, callback);
        } else if (targetType == 2) {
            return shareWithSystem(content, callback);
        }
        return false;
    }

    /**
     * Returns false only when QQ is missing; once QQ is installed it returns true right after
     * handing off to TencentHelper, whatever that call does.
     */
    private boolean shareImage(final LinkShareContent content, final ShareSdk callback) {
        if (PatchProxy.isSupport(new Object[]{content, callback}, this, patchRedirect20, false, 3497, new Class[]{LinkShareContent.class, ShareSdk.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{content, callback}, this, patchRedirect20, false, 3497, new Class[]{LinkShareContent.class, ShareSdk.class}, Boolean.TYPE);
        }
        if (!isAppInstalled()) {
            return false;
        }

        // cache image url
        final String path = ShareUtils.cacheImage(content.getExtraText(), cacheDir);
        final String url = content.getTitle();
        TencentHelper.shareImageToQq(this.activity, url, path);
        return true;
    }

    /**
     * Skips the installation check and returns whatever SystemShareHelper reports, passing the
     * extra text and the author with the QQ platform tag.
     */
    private boolean shareWithSystem(final LinkShareContent content, final ShareSdk callback) {
        if (PatchProxy.isSupport(new Object[]{content, callback}, this, patchRedirect20, false, 3498, new Class[]{LinkShareContent.class, ShareSdk.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{content, callback}, this, patchRedirect20, false, 3498, new Class[]{LinkShareContent.class, ShareSdk.class}, Boolean.TYPE);
        }
        return SystemShareHelper.share(
                this.activity,
                content.getExtraText(),
                content.getAuthor(),
                SystemShareHelper.PLATFORM.QQ);
    }

    /**
     * Qzone image share: returns false when QQ is not installed, and otherwise returns the result
     * of TencentHelper.shareToQq.
     */
    @Override
    public boolean share(final ImageShareContent content, final ShareSdk callback) {
        if (PatchProxy.isSupport(new Object[]{content, callback}, this, patchRedirect20, false, 3499, new Class[]{ImageShareContent.class, ShareSdk.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{content, callback}, this, patchRedirect20, false, 3499, new Class[]{ImageShareContent.class, ShareSdk.class}, Boolean.TYPE);
        }
        if (!isAppInstalled()) {
            return false;
        }

        // append the source marker as a query parameter
        String targetUrl = content.getImageTag();
        if (!TextUtils.isEmpty(targetUrl)) {
            // Example: a.com/p becomes a.com/p?tt_from=mobile_qq, and a.com/p?x=1 becomes
            // a.com/p?x=1&tt_from=mobile_qq, while a null or empty tag is passed on unchanged.
            // Because the test is indexOf > 0, a tag that starts with ? still gets a second ?.
            targetUrl += (targetUrl.indexOf("?") > 0 ? "&" : "?") + "tt_from=mobile_qq";
        }
        final String appName = content.getSummary();
        final String summary = content.getTargetUrl();
        final String title = content.getTitle();
        // String concatenation turns a null title into the text null followed by the suffix.
        final String subTitle = title + TencentHelper.getShareSuffix();
        String imageUrl = content.getImageUrl();
        // cache image url
        final String path = ShareUtils.cacheImage(content.getSource(), cacheDir);

        return TencentHelper.shareToQq(
                this.activity,
                targetUrl,
                appName,
                summary,
                imageUrl,
                path,
                title,
                subTitle,
                1);
    }
}
