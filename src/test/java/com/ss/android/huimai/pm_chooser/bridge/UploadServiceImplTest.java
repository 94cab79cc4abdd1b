/*
 * Looks up the upload service through the service manager, initialises it with the application,
 * and asks it to upload one path to a loopback URL. The file at that path is never created, so the
 * test expects exactly one error, the compress failure.
 */
package com.ss.android.huimai.pm_chooser.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.ies.servicemanager.AccessChecker;
import com.bytedance.ies.servicemanager.ServiceManager;
import com.ss.android.huimai.pi_chooser.service.PermissionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The upload service, as the application looks it up and sets it up at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadServiceImplTest {

    @Test
    public void imagesThatDoNotCompressReportAnError() {
        Application app = RuntimeEnvironment.getApplication();
        // The checker answers false for every key and version, as in the search service test.
        ServiceManager.init(new ServiceManager.Builder().setApplication(app).setChecker(new AccessChecker() {
            @Override
            public boolean check(String key, int version) {
                return false;
            }
        }));
        PermissionChecker upload = com.bytedance.ies.sm.d.a(PermissionChecker.class);
        upload.init(app);
        // a chosen picture that has since been deleted
        File file = new File(app.getFilesDir(), "deleted.jpg");
        final List<String> errors = new ArrayList<>();
        // Only onError records anything; the completion and progress callbacks are ignored.
        upload.uploadImages(new String[]{file.getPath()}, "http://127.0.0.1:1/upload", new PermissionChecker.PermissionResultCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onProgress(int index, long remaining) {
            }

            @Override
            public void onError(int index, String error) {
                errors.add(error);
            }
        });
        // Idles the main looper until an error arrives or 5 seconds pass, with no sleep between
        // passes.
        for (long end = System.currentTimeMillis() + 5000; errors.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list's toString gives one bracketed entry, so a second error or different text fails
        // the assertion.
        assertEquals("[compress failed]", errors.toString());
    }
}
