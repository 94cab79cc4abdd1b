package com.ss.android.share.impl.tencent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.text.TextUtils;

import java.io.File;

/**
 * Hands shares to the QQ app: a link card (target 1 for a QQ chat, 2 for QZone) or an image.
 * The QQ share SDK is not served; the content goes to the QQ app as a share intent whose extras
 * carry the card's fields.
 */
public class TencentHelper {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static String appKey;

    public static void init(String key) {
        appKey = key;
    }

    public static boolean isQqInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The text put after a shared title: none. */
    public static String getShareSuffix() {
        return "";
    }

    public static boolean shareImageToQq(Activity activity, String url, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(Intent.EXTRA_TEXT, url);
        }
        return start(activity, intent);
    }

    public static boolean shareToQq(Activity activity, String targetUrl, String appName, String summary, String imageUrl,
                                    String imagePath, String title, String subTitle, int target) {
        if (activity == null || TextUtils.isEmpty(targetUrl)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? targetUrl : title + "\n" + targetUrl);
        intent.putExtra("targetUrl", targetUrl);
        intent.putExtra("title", title);
        intent.putExtra("subTitle", subTitle);
        intent.putExtra("summary", summary);
        intent.putExtra("appName", appName);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("imageLocalUrl", imagePath);
        intent.putExtra("appId", appKey);
        intent.putExtra("target", target);
        return start(activity, intent);
    }

    private static boolean start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException | FileUriExposedException e) {
            return false;
        }
    }
}
