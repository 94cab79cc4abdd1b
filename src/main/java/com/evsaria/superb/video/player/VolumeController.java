package com.evsaria.superb.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.CountDownTimer;

/**
 * Process-wide singleton built by the holder idiom. Its fields stay unset until init() runs.
 */
public class VolumeController {
    private static boolean initialized = false;
    private int volumeLevel = -1;
    AudioManager audioManager;
    Context context;
    CountDownTimer fadeTimer;

    private VolumeController() {
    }


    /**
     * Falls back to a lookup through the given context when init() has not stored a manager yet.
     */
    private AudioManager getAudioManager(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    private static final class InstanceHolder {
        private static final VolumeController instance = new VolumeController();
    }

    public static final VolumeController getInstance() {
        return VolumeController.InstanceHolder.instance;
    }

    /**
     * Only the first call has any effect. Later calls keep the first context and the volume
     * recorded then.
     */
    public synchronized static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        VolumeController instance = VolumeController.getInstance();
        instance.context = context;
        instance.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        instance.setVolumeLevel(instance.getVolume(context));
    }

    /**
     * 获取当前的音量值
     */
    public int getVolume(Context context) {
        // A null context yields -1, the same value volumeLevel holds before init().
        if (context == null) {
            return -1;
        }
        return getAudioManager(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolumeLevel(int level) {
        volumeLevel = level;
    }
}
