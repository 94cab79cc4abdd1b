/*
 * Drives UpdateHandler.checkForUpdate on a program started through StartSupport, against the
 * backend that startFresh returns; some tests edit its update record first. awaitDialogText polls
 * the main looper until the latest dialog shows something other than the checking-update text,
 * then returns one of its text views. Forced and unforced updates both show V999 with its notes.
 * The positive button opens UpdateActivity, whose button downloads update.apk into the cache and
 * shows 100%. A version code of 0 yields the up-to-date message.
 */
package com.evsaria.android.module.setting.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import com.evsaria.android.module.setting.R;
import com.evsaria.android.module.update.ui.UpdateActivity;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.start.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings' update check from the program's start: it asks the backend through the update
 * module that the service manager loads, and shows the new version and its notes, or that the app
 * is up to date.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateHandlerTest {

    /**
     * The backend from startFresh. Tests change its data under that data object's lock before
     * starting a check.
     */
    private Backend backend;
    private Activity activity;

    /** The program starts as a phone starts it, on the backend replacement chosen as its server. */
    @Before
    public void setUp() {
        // startFresh runs before getApplication so that the lazily created application starts
        // against this backend.
        backend = StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        StartSupport.stopFresh();
    }

    /**
     * Tries up to 100 rounds of 50 ms, about five seconds, then fails with an AssertionError
     * naming the missing answer dialog.
     */
    private String awaitDialogText(int id) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView title = (TextView) dialog.findViewById(com.evsaria.android.uikit.R.id.text_title);
            // A dialog whose title or message still reads checking-update is the progress dialog,
            // not the answer. Both are compared before the wanted view is read.
            if (dialog.isShowing() && !activity.getString(R.string.setting_checking_update).equals(textOf(dialog, com.evsaria.android.uikit.R.id.text_message))
                    && !activity.getString(R.string.setting_checking_update).equals(title.getText().toString())) {
                return textOf(dialog, id);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no answer dialog");
    }

    private static String textOf(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void forcedUpdateShowsItsNotes() throws Exception {
        synchronized (backend.data()) {
            // force_update is set under the data lock. With it set, the answer must still carry
            // the same version and notes text.
            backend.data().getJSONObject("update").put("force_update", true);
        }
        new UpdateHandler(activity).checkForUpdate();
        // The message joins the version name and the notes with a newline.
        assertEquals("V999\n修复了一些问题", awaitDialogText(com.evsaria.android.uikit.R.id.text_message));
    }

    @Test
    public void updateThatIsNotForcedShowsItsNotes() throws Exception {
        new UpdateHandler(activity).checkForUpdate();
        assertEquals("V999\n修复了一些问题", awaitDialogText(com.evsaria.android.uikit.R.id.text_message));
    }

    /** 升级 opens the update screen; its 立即更新 downloads the package into the cache and shows the progress. */
    @Test
    public void upgradeOpensTheUpdateScreenWhichDownloads() throws Exception {
        new UpdateHandler(activity).checkForUpdate();
        awaitDialogText(com.evsaria.android.uikit.R.id.text_message);
        ShadowDialog.getLatestDialog().findViewById(com.evsaria.android.uikit.R.id.text_positive).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, started).setup().get();
        // The screen's column: the version and notes, the progress, the button.
        ViewGroup column = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("V999\n修复了一些问题", ((TextView) column.getChildAt(0)).getText().toString());
        // Index 1 is the progress text and index 2 the button, in the column's child order, so a
        // layout change moves these indexes.
        TextView button = (TextView) column.getChildAt(2);
        assertEquals("立即更新", button.getText().toString());
        button.performClick();
        File apk = new File(activity.getCacheDir(), "update.apk");
        // Waits up to about five seconds for the downloaded file to appear in the cache directory.
        for (int i = 0; i < 100 && !apk.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle lets the last progress update posted to the main looper land before the
        // 100% check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apk.exists());
        assertEquals("100%", ((TextView) column.getChildAt(1)).getText().toString());
    }

    @Test
    public void sameVersionSaysUpToDate() throws Exception {
        synchronized (backend.data()) {
            // With version_code 0, the backend offers no newer version than the app's own, so the
            // answer must be the no-update message.
            backend.data().getJSONObject("update").put("version_code", 0);
        }
        new UpdateHandler(activity).checkForUpdate();
        assertEquals(activity.getString(R.string.setting_no_update_version), awaitDialogText(com.evsaria.android.uikit.R.id.text_message));
    }
}
