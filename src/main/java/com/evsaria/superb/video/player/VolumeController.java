/*
 * Keeps one shared record of the music stream volume, and offers a timer that fades that stream up
 * to a target volume. init must run with a Context before use. It stores the context and
 * AudioManager on the lazily held singleton and records the current music volume as volumeLevel.
 */
package com.evsaria.superb.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.CountDownTimer;

public class VolumeController {
    private static boolean initialized = false;
    private int volumeLevel = -1;
    AudioManager audioManager;
    Context context;
    CountDownTimer fadeTimer;

    private VolumeController() {
    }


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
     * Synchronized together with the static flag, so only the first call stores its context; later
     * calls return at once, even with a different Context.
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
        if (context == null) {
            return -1;
        }
        return getAudioManager(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolumeLevel(int level) {
        volumeLevel = level;
    }

    public static class VolumeFadeTimer extends CountDownTimer {
        int startVolume;
        AudioManager audioManager;
        VolumeController controller;

        /**
         * Built with a zero length and a zero interval. startVolume, audioManager and controller
         * must be set before start, since onTick and onFinish use them without checks.
         */
        protected VolumeFadeTimer() {
            super(0L, 0L);
        }

        // Fades the music volume in towards startVolume as the timer runs out, never below 1
        @Override
        public void onTick( long millisUntilFinished) {
            float volume = startVolume;
            // With startVolume 10 and 1000 ms left, remaining is 0.25 and the volume is set to 7
            // (7.5 truncated). With 3800 ms left, 10 * 0.05 = 0.5 is below 1, so 1 is used.
            float remaining = millisUntilFinished * 1.0f / 4000;
            if (volume * (1 - remaining) < 1.0F) {
                volume = 1.0F;
            } else {
                volume = startVolume * (1 - remaining);
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }

        @Override
        public void onFinish() {
            // Ends exactly at startVolume and clears the controller's reference to this timer.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            controller.fadeTimer = null;
        }
    }
}
