/*
 * Notification for image_type 1 that shows a custom expanded layout. setContent first runs
 * StandardNotification's setup for the collapsed view, ticker, icons and large icon. It then adds
 * a second RemoteViews from push_full_screen_notication, with the same title, text and bitmap, as
 * the big content view.
 */
package com.bytedance.zhidian.pushui.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.bytedance.zhidian.pushui.R;

/**
 * 全屏通知
 */
public class FullScreenNotification extends StandardNotification {

    FullScreenNotification(@NonNull Context context) {
        super(context);
    }

    @Override
    @NonNull
    public NotificationBuilder setContent(@Nullable CharSequence title, @Nullable CharSequence content, @Nullable Bitmap bitmap) {
        super.setContent(title, content, bitmap);

        // 自定义布局
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.push_full_screen_notication);
        // 初始化Logo
        contentView.setTextViewText(R.id.notification_txt_logo, title);
        contentView.setTextViewText(R.id.notification_txt_tips, content);
        // 初始化Logo图片
        contentView.setImageViewBitmap(R.id.notification_img, bitmap);
        builder.setCustomBigContentView(contentView);

        return this;
    }
}
