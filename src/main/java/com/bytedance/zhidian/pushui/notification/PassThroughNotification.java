/*
 * Presents a push as an in-app toast instead of a system notification, used when alert_type is 0
 * or below. The setters only record the text, click intent and id for ToastManager; the title,
 * bitmap and delete intent are dropped.
 */
package com.bytedance.zhidian.pushui.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.zhidian.pushui.ToastManager;

/**
 * 透传消息的通知
 */
public class PassThroughNotification extends BaseAlertNotification {

    private static final String TAG = "g";
    private int notifyId;
    private String text;
    private Intent intent;

    PassThroughNotification(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // The toast's result is ignored, so the base class still vibrates and plays sound when no
        // activity is available and no toast appears.
        ToastManager.getInstance().show(this.text, this.intent, this.notifyId);
        super.show();
    }

    @Override
    @NonNull
    public NotificationBuilder setId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    @Override
    @NonNull
    public NotificationBuilder setContent(@Nullable CharSequence tickerText,
                                           @Nullable CharSequence content,
                                           @Nullable Bitmap bitmap) {
        // A null content keeps the text stored earlier.
        if (content != null) {
            this.text = content.toString();
        }
        return this;
    }

    @Override
    @NonNull
    public NotificationBuilder setContentIntent(@Nullable Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    @NonNull
    public NotificationBuilder setDeleteIntent(@Nullable Intent intent) {
        return this;
    }

}
