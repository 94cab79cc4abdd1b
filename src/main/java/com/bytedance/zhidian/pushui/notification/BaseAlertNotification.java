/*
 * Shared base for notification builders that alert the user directly rather than through a system
 * notification. It stores a vibration pattern and a sound Uri. show() vibrates once with the
 * pattern and then plays the sound, skipping each step when its value is null. Subclasses such as
 * PassThroughNotification supply the visible part and call super.show().
 */
package com.bytedance.zhidian.pushui.notification;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 进行摇动效果制造提示
 */
public abstract class BaseAlertNotification implements NotificationBuilder {

    private static final String TAG = "a";
    protected final Context context;
    private long[] vibratePattern;

    private Uri soundUri;

    BaseAlertNotification(Context context) {
        this.context = context;
    }

    @Override
    public void show() {
        //Vibrate
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibratePattern != null) {
            vibrator.vibrate(vibratePattern, -1); // Only play once.
        }

        //Sound
        if (soundUri != null) {
            MediaPlayer mp = null;
            // Only file, content and android.resource Uris are played; any other scheme leaves mp
            // null and no sound plays. For android.resource the last path segment must be a
            // numeric resource id: a segment of 123 plays resource 123, while a named segment
            // makes parseInt throw.
            String scheme = soundUri.getScheme();
            if (ContentResolver.SCHEME_FILE.equals(scheme) ||
                    ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                mp = MediaPlayer.create(context, soundUri);
            } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                int audioResource = Integer.parseInt(soundUri.getLastPathSegment());
                mp = MediaPlayer.create(context, audioResource);
            }
            if (mp != null) {
                final MediaPlayer player = mp;
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        player.release();
                    }
                });
                // The player releases itself when playback ends or fails. Returning true from
                // onError keeps MediaPlayer from also calling onCompletion, which would release it
                // a second time.
                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        player.release();
                        return true;
                    }
                });
                mp.setLooping(false);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.start();
            }
        }
    }

    @Override
    @NonNull
    public NotificationBuilder setVibratePattern(@Nullable long[] vibratePattern) {
        this.vibratePattern = vibratePattern;
        return this;
    }

}
