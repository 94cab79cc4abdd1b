package com.evsaria.android.module.setting.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;

import com.evsaria.android.module.setting.R;
import com.evsaria.android.module.update.service.UpdateServiceImpl;
import com.evsaria.android.pi.update.UpdateServiceDepend;
import com.bytedance.ies.servicemanager.AccessChecker;
import com.bytedance.ies.servicemanager.ServiceManager;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings' update check: it asks the backend through the update module that the service
 * manager loads, and shows the new version's notes, or that the app is up to date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateHandlerTest {

    private Backend backend;
    private Activity activity;

    @Before
    public void setUp() {
        backend = BackendNetwork.start();
        ServiceManager.init(new ServiceManager.Builder().setApplication(RuntimeEnvironment.getApplication())
                .setChecker(new AccessChecker() {
                    @Override
                    public boolean check(String key, int version) {
                        return true;
                    }
                }));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateServiceImpl.getInstance().initUpdate(activity, new UpdateServiceDepend() {
            public String getAppId() { return "1"; }
            public String getChannel() { return "local_test"; }
            public String getDeviceId() { return "42"; }
            public boolean isDebug() { return true; }
            public void onEvent(Context context, String category, String label, long value, long extValue, JSONObject extJson) { }
            public void onLog(String category, int level, JSONObject obj) { }
        });
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    private String awaitDialogText(int id) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView title = (TextView) dialog.findViewById(com.evsaria.android.uikit.R.id.text_title);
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
            backend.data().getJSONObject("update").put("force_update", true);
        }
        new UpdateHandler(activity).checkForUpdate();
        assertEquals("修复了一些问题", awaitDialogText(com.evsaria.android.uikit.R.id.text_message));
    }

    @Test
    public void updateThatIsNotForcedShowsItsNotes() throws Exception {
        new UpdateHandler(activity).checkForUpdate();
        assertEquals("修复了一些问题", awaitDialogText(com.evsaria.android.uikit.R.id.text_message));
    }

    @Test
    public void upgradeDownloadsTheUpdate() throws Exception {
        synchronized (backend.data()) {
            backend.data().getJSONObject("update").put("force_update", true);
        }
        new UpdateHandler(activity).checkForUpdate();
        awaitDialogText(com.evsaria.android.uikit.R.id.text_message);
        ShadowDialog.getLatestDialog().findViewById(com.evsaria.android.uikit.R.id.text_positive).performClick();
        File apk = new File(activity.getCacheDir(), "update.apk");
        for (int i = 0; i < 100 && !apk.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(apk.exists());
    }

    @Test
    public void sameVersionSaysUpToDate() throws Exception {
        synchronized (backend.data()) {
            backend.data().getJSONObject("update").put("version_code", 0);
        }
        new UpdateHandler(activity).checkForUpdate();
        assertEquals(activity.getString(R.string.setting_no_update_version), awaitDialogText(com.evsaria.android.uikit.R.id.text_message));
    }
}
