/*
 * A factory whose API looks up the Weibo app through the package manager and hands a share request
 * to it as one intent, carrying the app key, the transaction id and each media object's fields as
 * extras; registering records whether the app is present and the key is non-empty, and sending
 * gives false when the app is missing or the intent cannot be started.
 */
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a_2;
import com.sina.weibo.sdk.api.b;

/**
 * Stand-in for the Weibo SDK's API factory (not served): j.a(context, appKey) gives an API that
 * hands share requests to the installed Weibo app as an intent.
 */
public class j {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY";

    public static d a(Context context, String appKey) {
        return new Api(context, appKey);
    }

    private static class Api implements d {
        private final Context context;
        private final String appKey;
        private boolean registered;

        Api(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        private PackageInfo weibo() {
            try {
                return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean a() {
            return weibo() != null;
        }

        @Override
        public int b() {
            PackageInfo info = weibo();
            return info == null ? -1 : info.versionCode;
        }

        @Override
        public boolean c() {
            registered = a() && appKey != null && appKey.length() > 0;
            return registered;
        }

        @Override
        public boolean a(Activity activity, c request) {
            if (activity == null || request == null || !a()) {
                return false;
            }
            Intent intent = new Intent(ACTION_SHARE);
            intent.setPackage(WEIBO_PACKAGE);
            intent.putExtra("appKey", appKey);
            intent.putExtra("transaction", request.a);
            if (request instanceof e && ((e) request).b != null) {
                put(intent, ((e) request).b.a);
            } else if (request instanceof f && ((f) request).b != null) {
                b message = ((f) request).b;
                put(intent, message.a);
                put(intent, message.b);
                put(intent, message.c_3);
            }
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException ex) {
                return false;
            }
        }

        private static void put(Intent intent, BaseMediaObject object) {
            if (object instanceof TextObject) {
                intent.putExtra("text", ((TextObject) object).text);
            } else if (object instanceof ImageObject) {
                intent.putExtra("image", ((ImageObject) object).imageData);
            } else if (object instanceof WebpageObject) {
                WebpageObject page = (WebpageObject) object;
                intent.putExtra("identify", page.identify);
                intent.putExtra("title", page.title);
                intent.putExtra("description", page.description);
                intent.putExtra("thumb", page.thumbData);
                intent.putExtra("actionUrl", page.actionUrl);
                intent.putExtra("defaultText", page.defaultText);
            }
        }
    }
}
