package com.evsaria.superb.video.player;

import android.media.AudioManager;
import android.os.CountDownTimer;

public class VolumeController$1 extends CountDownTimer {
    int startVolume;
    AudioManager audioManager;
    VolumeController controller;

    protected VolumeController$1() {
        super(0L, 0L);
    }

    // Fades the music volume in towards startVolume as the timer runs out, never below 1
    @Override
    public void onTick( long millisUntilFinished) {
        float volume = startVolume;
        // This is the fraction of a 4000 ms span still left. Example: startVolume 10 with 1000 ms
        // left gives 0.25, so the volume is set to 7 (7.5 truncated).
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
        // Sets the exact start volume, since tick values are truncated down. Then it clears the
        // controller's timer reference.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        controller.fadeTimer = null;
    }
}
