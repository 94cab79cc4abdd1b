/*
 * Drives PluginDownloadManager end to end under Robolectric against a local Backend server,
 * checking the reported statuses and the jar left in the plugin directory. download() registers a
 * listener that appends each step:status:msg report to statuses, starts the download, and pumps
 * the main looper until done() sees a final result or ten seconds pass. One test passes the MD5 of
 * the expected content and expects success plus one kept file; the other passes a different MD5
 * and expects an MD5 failure and no file.
 */
package com.ss.android.saveu.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bytedance.common.utility.DigestUtils;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.saveu.PluginDownloadStatus;
import com.ss.android.saveu.PluginFileHelper;
import com.ss.android.saveu.e;
import com.ss.android.saveu.h;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginDownloadManagerTest {

    /**
     * Written by the listener, possibly off the test thread, while done() and the assertions
     * iterate it, so a copy-on-write list avoids concurrent modification; JUnit's fresh instance
     * per test starts it empty.
     */
    private final List<String> statuses = new CopyOnWriteArrayList<>();

    @After
    public void stopBackend() {
        // Each download() starts the server, so stopping it after every test lets the next test
        // start it anew.
        Backend.stop();
    }

    /** Registers the report as StatManager does, downloads, and waits for the final status. */
    private void download(String md5) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the five-argument overload whose third argument is a step records anything; the
        // other two callbacks are left empty.
        h.a(app).a(new e() {
            @Override
            public void a(String pluginName, int versionCode, int step, int status, String msg) {
                statuses.add(step + ":" + status + ":" + msg);
            }

            @Override
            public void a(String pluginName, int versionCode, int status, String extra, String msg) {
            }

            @Override
            public void a(Context context, String service, String key, long duration, long status, JSONObject ext) {
            }
        });
        String url = Backend.start().baseUrl() + "/plugin/download/demo_plugin.jar";
        PluginDownloadManager.getInstance(app).startDownload(url, "demo", 1, md5, false, null, 1);
        // Waits at most 10000 ms, idling the main looper so posted reports run and sleeping 20 ms
        // between checks; on timeout it returns quietly and the assertions then fail, printing the
        // statuses.
        long end = System.currentTimeMillis() + 10000;
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private boolean done() {
        for (String status : statuses) {
            // A success type with any code but CODE_SUCCESS does not end the wait, while a fail
            // type with any code does.
            if (status.startsWith(PluginDownloadStatus.TYPE_SUCCESS + ":" + PluginDownloadStatus.CODE_SUCCESS)
                    || status.startsWith(PluginDownloadStatus.TYPE_FAIL + ":")) {
                return true;
            }
        }
        return false;
    }

    private static File[] pluginFiles() {
        File[] files = new File(PluginFileHelper.getPluginDir()).listFiles((dir, name) -> name.startsWith("demo_") && name.endsWith(".jar"));
        // listFiles gives null when the directory is missing or unreadable, so an empty array
        // keeps the length assertions meaningful.
        return files == null ? new File[0] : files;
    }

    @Test
    public void pluginWithMatchingMd5IsDownloadedAndKeptUnderItsDatedName() throws Exception {
        download(DigestUtils.md5Hex("demo plugin 1".getBytes(StandardCharsets.UTF_8)));

        assertTrue(statuses.toString(), statuses.contains(PluginDownloadStatus.TYPE_SUCCESS + ":" + PluginDownloadStatus.CODE_SUCCESS + ":下载成功"));
        // The success is reported before the downloader's thread renames the file into place.
        for (int i = 0; i < 250 && pluginFiles().length == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, pluginFiles().length);
    }

    @Test
    public void pluginWithAnotherMd5IsReportedAsFailed() throws Exception {
        // Thirty-two hex digits that the test expects not to match the served content, so the
        // check after download fails.
        download("0123456789abcdef0123456789abcdef");

        assertTrue(statuses.toString(), statuses.contains(PluginDownloadStatus.TYPE_FAIL + ":" + PluginDownloadStatus.CODE_FAIL + ":check md5 failed"));
        assertFalse(statuses.toString(), statuses.toString().contains("下载成功"));
        assertEquals(0, pluginFiles().length);
    }
}
