/*
 * Builds an ACTION_SEND intent for plain text or for an image file, pins it to one fixed activity
 * of the chosen platform's app, and starts it. Both public methods first reject a null context or
 * platform. They then hand the prepared intent to start, which sets the component, adds the
 * new-task flag when needed and turns launch failures into false.
 */
package com.ss.android.share.impl.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.text.TextUtils;

import java.io.File;

/**
 * Shares through the system share intent, to one platform's app.
 */
public class SystemShareHelper {

    /**
     * Each constant pairs a package with the exact receiving activity, so the intent is explicit
     * and starts that activity directly, with no chooser.
     */
    public enum PLATFORM {
        QQ("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"),
        WeiXin("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"),
        WxTimeline("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");

        final String packageName;
        final String activityName;

        PLATFORM(String packageName, String activityName) {
            this.packageName = packageName;
            this.activityName = activityName;
        }
    }

    /** Sends the text, with the subject, to the platform's app; false when it can't be started. */
    public static boolean share(Context context, String text, String subject, PLATFORM platform) {
        if (context == null || platform == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        return start(context, intent, platform);
    }

    /** Sends the image file, with the text, to the platform's app; false without the file. */
    public static boolean shareImage(Context context, String imagePath, String text, PLATFORM platform) {
        // The path must name an existing regular file, so a directory or missing path returns
        // false before any intent is built.
        if (context == null || platform == null || TextUtils.isEmpty(imagePath) || !new File(imagePath).isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        return start(context, intent, platform);
    }

    private static boolean start(Context context, Intent intent, PLATFORM platform) {
        intent.setComponent(new ComponentName(platform.packageName, platform.activityName));
        if (!(context instanceof android.app.Activity)) {
            // A context that is not an activity has no task to start into, and startActivity
            // throws without this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException | FileUriExposedException e) {
            // A missing app, an unexported target or a refused file Uri all end here as false, not
            // as an exception.
            return false;
        }
    }
}
