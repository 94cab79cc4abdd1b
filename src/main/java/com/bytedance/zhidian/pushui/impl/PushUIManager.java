/*
 * Turns incoming push messages, given as JSON strings, into either a system notification or an
 * in-app toast. showMessageWithFlag goes through dispatchPush and parsePush, which reads the
 * fields on the caller's thread and posts the rest to the main looper. loadImageThenShow
 * optionally fetches image_url through Fresco, and showNotification fills the builder picked by
 * NotificationFactory. showMessage skips all of that and starts the content intent at once. The
 * singleton's HostInfoProvider, set by setActivityProvider, is read by createContentIntent and
 * ToastManager, so it must be set before any message is handled.
 */
package com.bytedance.zhidian.pushui.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.zhidian.mi_push.HostInfoProvider;
import com.bytedance.zhidian.mi_push.PushUIService;
import com.bytedance.zhidian.pushui.BitmapSubscriber;
import com.bytedance.zhidian.pushui.notification.NotificationFactory;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PushUIManager用于处理点击推送通知栏之后的效果，
 * 例如在通知栏上显示一条消息，当点击该消息之后，就会跳转到指定页面
 */
public class PushUIManager implements PushUIService {

    private static final String TAG = "a";
    private static volatile PushUIManager instance;

    private HostInfoProvider config;
    /**
     * Main-looper handler whose message callback does nothing; it is used only to post runnables,
     * so image loading and display start on the main thread whatever thread delivered the push.
     */
    private static WeakHandler handler = new WeakHandler(Looper.getMainLooper(), new WeakHandler.IHandler() {
        @Override
        public void handleMsg(Message msg) {
        }
    });
    /**
     * Switch for image loading: when false, loadImageThenShow shows every notification without a
     * bitmap. The static initializer sets it to true.
     */
    private static boolean enabled;

    static {
        enabled = true;
    }

    public static PushUIManager getInstance() {
        if (instance == null) {
            synchronized (PushUIManager.class) {
                if (instance == null) {
                    instance = new PushUIManager();
                }
            }
        }
        return instance;
    }

    public HostInfoProvider getConfig() {
        return config;
    }

    @Override
    public void setActivityProvider(HostInfoProvider provider) {
        config = provider;
    }

    @Override
    public void bindActivity(Activity activity) {
    }

    @Override
    public void unbindActivity(Activity activity) {
    }

    @Override
    public void showMessageWithFlag(Context context, int from, String message, int appState, String deviceId, boolean fromApns) {
        dispatchPush(context, from, message, appState, deviceId, fromApns);
    }

    @Override
    public void showMessage(final Context context, int from, String message, int appState, final String deviceId) {
        try {
            // A malformed message throws JSONException and nothing is started. Starting from the
            // application context relies on the FLAG_ACTIVITY_NEW_TASK that createContentIntent
            // adds.
            context.getApplicationContext().startActivity(createContentIntent(context, new JSONObject(message), appState, deviceId));
        } catch (JSONException ignore) {
        }
    }

    // image_type 为 0 或海信设备时不加载图片
    private static boolean canShowAlert(int imageType) {
        boolean result = true;
        if (imageType == 0) {
            return false;
        }

        try {
            if ("Hisense".equalsIgnoreCase(Build.BRAND)) {
                result = false;
            }

        } catch (Throwable unused) {
        }

        return result;
    }

    private static void parsePush(final Context ctx, String msg, final int appState, final String channel, final boolean triggeredFromApns) {

        // Null or empty messages are dropped here, and unparseable JSON is dropped in the catch
        // below, so neither produces a notification or toast.
        if (StringUtils.isEmpty(msg)) {
            return;
        }

        try {
            final JSONObject obj = new JSONObject(msg);
            // Defaults for missing keys matter: image_type 0 disables the image through
            // canShowAlert, and alert_type 0 makes NotificationFactory choose the toast path, so a
            // message like {"text":"hi"} with no other keys becomes a toast reading hi.
            final int passThrough = obj.optInt("pass_through", 1);
            final String imageUrl = obj.optString("image_url");
            final int imageType = obj.optInt("image_type", 0);
            final int id = obj.optInt("id", 0);
            final int alertType = obj.optInt("alert_type", 0);

            final String text = obj.optString("text");
            final String title = obj.optString("title");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadImageThenShow(obj, text, title, id, ctx, passThrough, imageUrl, imageType, alertType, appState, channel, triggeredFromApns);
                }
            });
        } catch (JSONException e) {
        }
    }

    private static void loadImageThenShow(final JSONObject jsonObject, final String text, final String title, final int id,
                                          final Context ctx, final int passThrough, String imageUrl, final int imageType,
                                          final int alertType, final int appState,
                                          final String channel, final boolean fromApns) {
        // Three cases show the notification at once with no bitmap: images disabled, an empty
        // image_url, or canShowAlert returning false. For example, image_type 0 with a valid URL
        // never starts a download.
        if (!enabled || StringUtils.isEmpty(imageUrl) || !canShowAlert(imageType)) {
            showNotification(jsonObject, text, title, id, ctx, null,  imageType, alertType, appState, channel, fromApns);
        } else {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageUrl))
                    .build();
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(request, null);
            // BitmapSubscriber passes onBitmap the decoded bitmap's copy, or null when the result
            // holds no bitmap, so a notification is still shown, just without an image; a failed
            // fetch also shows it without one. The executor posts each callback to the main
            // looper, so both paths call showNotification on the main thread.
            dataSource.subscribe(new BitmapSubscriber() {
                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    showNotification(jsonObject, text, title, id, ctx,null,
                            imageType, alertType, appState, channel, fromApns);
                }

                @Override
                protected void onBitmap(@Nullable Bitmap bitmap) {
                    showNotification(jsonObject, text, title, id, ctx, bitmap,
                             imageType, alertType, appState, channel, fromApns);
                }
            }, new Executor() {
                @Override
                public void execute(@NonNull Runnable command) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(command);
                }
            });
        }
    }

    public static boolean getFlag(JSONObject jsonObject, String flagName, boolean defaultValue) {
        if (jsonObject == null || jsonObject.isNull(flagName)) {
            return defaultValue;
        }
        // Missing keys and JSON null return defaultValue directly. A number of 1 or more gives
        // true and 0 gives false; for example, 2 gives true, and "0" gives false because optInt
        // coerces numeric strings. Anything else, including true/false, other strings and negative
        // numbers, goes to optBoolean, which returns defaultValue unless the value is a boolean or
        // the string "true" or "false".
        int n = jsonObject.optInt(flagName, -1);
        if (n >= 1) {
            return true;
        } else if (n == 0) {
            return false;
        } else {
            return jsonObject.optBoolean(flagName, defaultValue);
        }
    }

    private static void showNotification(JSONObject jsonObject, String text, String title, int id,
                                         Context ctx, Bitmap bitmap, int imageType,int alertType,
                                         int appState, String channel, boolean fromApns) {
        Intent contentIntent = createContentIntent(ctx, jsonObject, appState, channel);
        Intent deleteIntent = createDeleteIntent(ctx, id);
        final boolean useLed = getFlag(jsonObject, "use_led", false);
        boolean useVibrate = getFlag(jsonObject, "use_vibrator", false);
        final boolean useSound = getFlag(jsonObject, "sound", false);// 是否声音提醒

        final String openUrl = jsonObject.optString("open_url");

        try {
            // 只有震动或正常铃声模式下才允许震动
            final AudioManager audMan = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            // If the audio service lookup or getRingerMode throws, the exception is swallowed and
            // useVibrate keeps the value read from the JSON.
            switch (audMan.getRingerMode()) {
                case AudioManager.RINGER_MODE_VIBRATE:
                case AudioManager.RINGER_MODE_NORMAL:
                    break;
                default:
                    useVibrate = false;
                    break;
            }
        } catch (Throwable t) {
        }
        // 震动提醒
        long[] vibratePattern = useVibrate ? new long[]{100, 500, 100, 500} : null;
        // setId is called before setContentIntent and setDeleteIntent because StandardNotification
        // uses the id as the PendingIntent request code. The pattern alternates wait and vibrate
        // times in milliseconds: wait 100, vibrate 500, wait 100, vibrate 500, about 1.2 s in all.
        // A null pattern adds no vibration.
        NotificationFactory.create(ctx, alertType, imageType, openUrl, fromApns)
                .setId(id)
                .setContent(title, text, bitmap)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setVibratePattern(vibratePattern)
                .show();

    }

    static void dispatchPush(Context context, int pushType, String msg, int state, String channel, boolean fromApns) {
        // 处理后台推送消息的通知
        parsePush(context, msg, state, channel, fromApns);
    }

    private static Intent createContentIntent(Context ctx, JSONObject jsonObject, int appState,
                                              String channel) {
        final String openUrl = jsonObject.optString("open_url");
        // The action is the provider's getDeviceId() value, and the data starts as getChannel()
        // parsed as a Uri. A non-empty open_url replaces the data; an exception while parsing it
        // is swallowed, which keeps the channel Uri. FLAG_ACTIVITY_NEW_TASK lets the intent be
        // started from a non-activity context, as showMessage does.
        final Intent intent = new Intent(getInstance().getConfig().getDeviceId());
        final int id = jsonObject.optInt("id", 0);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(getInstance().getConfig().getChannel()));
        try{
        if (!TextUtils.isEmpty(openUrl)){
            intent.setData(Uri.parse(openUrl));
        }
        }catch (Exception e ){

        }
        return intent;
    }

    private static Intent createDeleteIntent(Context context, int id) {
        return null;
    }

}
