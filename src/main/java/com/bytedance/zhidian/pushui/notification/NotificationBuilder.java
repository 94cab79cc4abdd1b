/*
 * Fluent contract that each notification style implements: setters configure one notification and
 * return the builder, and show() presents it. Call setId before setContentIntent or
 * setDeleteIntent, since StandardNotification reads the id when those run.
 */
package com.bytedance.zhidian.pushui.notification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface NotificationBuilder {

    @NonNull
    NotificationBuilder setId(int id);

    @NonNull
    NotificationBuilder setVibratePattern(@Nullable final long[] vibratePattern);

    @NonNull
    NotificationBuilder setContent(@Nullable CharSequence tickerText, @Nullable CharSequence content, @Nullable Bitmap bitmap);

    @NonNull
    NotificationBuilder setContentIntent(@Nullable Intent intent);

    @NonNull
    NotificationBuilder setDeleteIntent(@Nullable Intent intent);

    void show();
}
