/*
 * Runs downloads from the backend server through the downloader's builder and checks the files
 * left on disk. The helper starts the task with a listener called on the main thread. It then
 * pumps the main looper until that listener reports success or failure, or ten seconds pass. Each
 * test starts its own backend and stops it afterwards.
 */
package com.ss.android.socialbase.downloader.impls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ss.android.huimai.backend.Backend;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskManagerTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /**
     * Returns "success" or "failed" from the first listener call, or null when neither arrives
     * within ten seconds. A one-element array is used because the anonymous listener can only
     * write through an effectively final local.
     */
    private static String download(String url, File dir, String name) throws Exception {
        final String[] result = {null};
        Downloader.with(RuntimeEnvironment.getApplication())
                .url(url)
                .name(name)
                .savePath(dir.getPath())
                .mainThreadListener(new AbsDownloadListener() {
                    @Override
                    public void onSuccessed(DownloadInfo info) {
                        result[0] = "success";
                    }

                    @Override
                    public void onFailed(DownloadInfo info, BaseException e) {
                        result[0] = "failed";
                    }
                })
                .download();
        // Listener calls wait on the main looper, which Robolectric runs only when idled, so the
        // loop idles it and sleeps 20 ms between checks to give the download time.
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result[0];
    }

    @Test
    public void downloadFromTheBackendLandsInTheFile() throws Exception {
        Backend backend = Backend.start();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plugins");

        String outcome = download(backend.baseUrl() + "/plugin/download/demo_plugin.jar", dir, "demo.jar");

        assertEquals("success", outcome);
        File file = new File(dir, "demo.jar");
        assertTrue(file.exists());
        // Comparing the whole content shows the full body was written, not just that a file
        // exists.
        assertEquals("demo plugin 1", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // A leftover demo.jar.tp file would mean the download's temporary file was not cleared
        // away.
        assertFalse(new File(dir, "demo.jar.tp").exists());
    }

    @Test
    public void missingFileFailsAndLeavesNoFile() throws Exception {
        Backend backend = Backend.start();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plugins");

        String outcome = download(backend.baseUrl() + "/plugin/download/none.jar", dir, "none.jar");

        // Checking for null first separates a timeout from a wrong outcome.
        assertNotNull(outcome);
        assertEquals("failed", outcome);
        // A failed download must leave nothing under the final name.
        assertFalse(new File(dir, "none.jar").exists());
    }
}
