/*
 * Builds and posts a system notification through NotificationCompat.Builder, using a custom
 * collapsed layout that shows the title, text, image and time. Setters fill the shared builder in
 * place and return this. show() stamps the current time and posts the result under the tag
 * "app_notify" with the stored id, so a later push with the same id replaces the earlier one.
 * Subclasses reuse context and builder to change the content.
 */
package com.bytedance.zhidian.pushui.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bytedance.ies.uikit.notification.NotificationUtils;
import com.bytedance.zhidian.pushui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 标准通知栏样式
 */
public class StandardNotification implements NotificationBuilder {

    private static final String TAG = "e";

    protected Context context;

    protected NotificationCompat.Builder builder;

    /**
     * Defaults to 0 when setId is never called; it serves both as the notification id and as the
     * PendingIntent request code.
     */
    private int notifyId;

    StandardNotification(@NonNull Context ctx) {
        context = ctx;
        builder = new NotificationCompat.Builder(context);

    }

    @Override
    public void show() {
        builder.setWhen(System.currentTimeMillis());
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                // Exceptions from building or posting are printed and swallowed, so they do not
                // reach the caller.
                notificationManager.notify("app_notify", notifyId, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @NonNull
    public NotificationBuilder setId(int id) {
        notifyId = id;
        return this;
    }

    @Override
    @NonNull
    public NotificationBuilder setVibratePattern(@Nullable long[] vibratePattern) {
        // A null pattern leaves the builder's vibration setting untouched rather than clearing it.
        if (vibratePattern != null) {
            builder.setVibrate(vibratePattern);
        }
        return this;
    }

    @Override
    @SuppressWarnings("deprecation")
    @NonNull
    public NotificationBuilder setContent(
            @Nullable CharSequence tickerText,
            @Nullable CharSequence content,
            @Nullable Bitmap bitmap) {
        RemoteViews remoteViews = null;

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_standard_notification);
        // 初始化Logo
        remoteViews.setTextViewText(R.id.notification_txt_logo, tickerText);
        remoteViews.setTextViewText(R.id.notification_txt_tips, content);
        // 初始化Logo图片
        remoteViews.setImageViewBitmap(R.id.notification_img, bitmap);

        // 格式化当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The time is taken when setContent runs, not at show(). With the HH:mm pattern, 9:05 pm
        // appears as 21:05.
        remoteViews.setTextViewText(R.id.notification_txt_timer, dateFormat.format(new Date(System.currentTimeMillis())));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                // This applies only on API 21 and later: when
                // NotificationUtils.needsLightBackground reports true, the root view gets a white
                // background. Any Throwable from the check leaves the layout's own background.
                if (NotificationUtils.needsLightBackground(context)) {
                    remoteViews.setInt(R.id.root, "setBackgroundColor", context.getResources().getColor(android.R.color.white));
                }
            } catch (Throwable e) {
            }

        }

        builder
                .setTicker(tickerText)
                .setAutoCancel(true)
                .setSmallIcon(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? R.drawable.push_icon : R.drawable.push_icon)
                .setLargeIcon(bitmap);
        // The RemoteViews become the collapsed view, while the ticker, auto-cancel, small icon and
        // large icon go on the builder itself.
        builder.setContent(remoteViews);
        return this;
    }

    @Override
    @NonNull
    public NotificationBuilder setContentIntent(@Nullable Intent intent) {
        // The notification id is the request code, so each notification keeps its own extras;
        // showing the same id again replaces them.
        if (intent != null) {
            // Call setId first; otherwise the request code is whatever id was stored before, 0 by
            // default.
            builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return this;
    }

    @Override
    @NonNull
    public NotificationBuilder setDeleteIntent(@Nullable Intent intent) {
        if (intent != null) {
            // The intent must target a service, since getService wraps it; a null intent adds no
            // delete action.
            builder.setDeleteIntent(PendingIntent.getService(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return this;
    }
}
