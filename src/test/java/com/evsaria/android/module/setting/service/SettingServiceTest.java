/*
 * Writes a 3 MB file into the image directory and calls showSettingDialog twice: first with false,
 * which reports the cache size, then with true, which shows the clear-cache dialog whose confirm
 * button is pressed. Each call reports through its own SettingCallback, which stores its text in
 * results and releases a latch the test waits on for up to five seconds. The second report must be
 * 0.0M, the file must be gone and the cache-cleared toast must show.
 */
package com.evsaria.android.module.setting.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.evsaria.android.module.setting.R;
import com.evsaria.android.pi.setting.service.SettingService.SettingCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.ss.android.image.ImageStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The settings' cache entry: the cache size, and the clear-cache dialog whose confirm button clears
 * the saved images and says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingServiceTest {

    @Test
    public void clearCacheDialogReportsSizeAndClears() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresco is initialised before any SettingService call, with SoLoader in test mode so that
        // no native code is loaded.
        SoLoader.setInTestMode();
        Fresco.initialize(activity.getApplication());
        File saved = new File(new ImageStorage(activity).getImageDir(), "saved.jpg");
        FileOutputStream out = new FileOutputStream(saved);
        // 3 × 1024 × 1024 bytes is exactly 3 MiB, which the size text shows with one decimal as
        // 3.0M.
        out.write(new byte[3 * 1024 * 1024]);
        out.close();

        // Slot 0 holds the size report and slot 1 the clear report. Each latch is released only by
        // its own callback, so one report cannot satisfy the other's wait.
        final String[] results = new String[2];
        final CountDownLatch sized = new CountDownLatch(1);
        final CountDownLatch cleared = new CountDownLatch(1);
        SettingService settingService = new SettingService();
        settingService.showSettingDialog(activity, false, new SettingCallback() {
            @Override
            public void onSettingResult(String result) {
                results[0] = result;
                sized.countDown();
            }
        });
        // The result may arrive on another thread, so the test waits on the latch rather than
        // reading results at once, and fails if five seconds pass.
        assertTrue(sized.await(5, TimeUnit.SECONDS));
        assertEquals("3.0M", results[0]);

        settingService.showSettingDialog(activity, true, new SettingCallback() {
            @Override
            public void onSettingResult(String result) {
                results[1] = result;
                cleared.countDown();
            }
        });
        // The dialog from the second call must be the latest one, and its title identifies it as
        // the cache dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.setting_dialog_cache_title),
                ((TextView) dialog.findViewById(com.evsaria.android.uikit.R.id.text_title)).getText().toString());
        // Pressing the positive button starts the clear. Idling runs what it posted to the main
        // looper, and the latch below covers work done elsewhere.
        dialog.findViewById(com.evsaria.android.uikit.R.id.text_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(cleared.await(5, TimeUnit.SECONDS));
        // After clearing, the size is reported again in the same format, and the written file
        // itself must no longer exist.
        assertEquals("0.0M", results[1]);
        assertFalse(saved.exists());
        assertEquals(activity.getString(R.string.setting_toast_cache_clear), ShadowToast.getTextOfLatestToast());
    }
}
