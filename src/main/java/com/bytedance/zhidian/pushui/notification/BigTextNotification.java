/*
 * Builds a system-styled notification with an expandable big-text body. NotificationFactory uses
 * it for custom ROMs, for image types 0 and 4, and for any unlisted type. It inherits the id,
 * intents, vibration and posting from StandardNotification and only replaces setContent.
 */
package com.bytedance.zhidian.pushui.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.bytedance.zhidian.pushui.R;

public class BigTextNotification extends StandardNotification {

    BigTextNotification(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public NotificationBuilder setContent(
            @Nullable CharSequence tickerText,
            @Nullable CharSequence content,
            @Nullable Bitmap srcBitmap) {
        // Unlike the parent, this builds no custom RemoteViews layout. With no bitmap, the app's
        // push_icon is used as the large icon when it is a BitmapDrawable; otherwise the large
        // icon stays null.
        Bitmap dstBitmap = srcBitmap;
        if (dstBitmap == null) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.push_icon);
            if (drawable instanceof BitmapDrawable) {
                dstBitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }
        builder
                .setAutoCancel(true)
                .setContentTitle(tickerText)
                .setContentText(content)
                .setSmallIcon(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? R.drawable.push_icon : R.drawable.push_icon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setLargeIcon(dstBitmap);
        return this;
    }
}
