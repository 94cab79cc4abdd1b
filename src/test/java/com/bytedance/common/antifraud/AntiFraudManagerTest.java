/*
 * Checks that starting anti-fraud collection sends exactly one device upload to the local backend
 * and passes the same fingerprint to the listener. The test installs an anonymous h subclass that
 * rewrites request URLs to the backend, registers the application and an anonymous e with a_2, and
 * sets a listener that records its three arguments. It then starts collection and polls the main
 * looper until the listener has been called or ten seconds pass. Only after that does it read the
 * backend's upload table.
 */
package com.bytedance.common.antifraud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.h;
import com.ss.android.huimai.backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntiFraudManagerTest {

    @After
    public void tearDown() {
        // Passes null to h.a and to the listener and stops the backend, so the override and
        // listener set in the test do not reach a later test.
        h.a((h) null);
        AntiFraudManager.setListener(null);
        Backend.stop();
    }

    @Test
    public void collectedDeviceInfoIsUploadedAndItsFingerprintKept() throws Exception {
        final Backend backend = Backend.start();
        // The device reaches the backend replacement for the host the anti-fraud code names.
        h.a(new h() {
            @Override
            public String a(String url, byte[] data, Map<String, String> headers, a_2 option) throws CommonHttpException {
                return super.a(url.replace("http://api.example", backend.baseUrl()), data, headers, option);
            }
        });
        Application app = (Application) RuntimeEnvironment.getApplication();
        // As the application's anti-fraud set-up does it.
        a_2.a(app);
        a_2.a(new e() {
            @Override
            public void a(String event, JSONObject data) {
            }

            @Override
            public String a() {
                return "local_test";
            }

            @Override
            public int b() {
                return 1331;
            }

            @Override
            public String c() {
                return "4001";
            }
        });
        // A one-element array lets the anonymous listener store a result that the test thread
        // reads, since captured locals must be effectively final.
        final String[] heard = new String[1];
        AntiFraudManager.setListener(new AntiFraudManager.AntiFraudListener() {
            @Override
            public void onResult(boolean isSuccess, boolean uploadFingerPrint, String fingerPrint) {
                // Joins the three values with spaces, for example true true followed by the
                // fingerprint, so the final check compares them as one string.
                heard[0] = isSuccess + " " + uploadFingerPrint + " " + fingerPrint;
            }
        });
        AntiFraudManager.getInstance(app).startCollectAndUpload();

        // The loop is bounded at ten seconds. Each round idles the main looper so posted work
        // runs, and the 20 ms sleep yields between rounds.
        long end = System.currentTimeMillis() + 10000;
        while (heard[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        JSONArray uploads = backend.list("bytedance_device_uploads");
        assertEquals(1, uploads.length());
        JSONObject upload = uploads.getJSONObject(0);
        assertEquals("a", upload.getString("tt_data"));
        // The fingerprint stored in the upload, the one a_2.a(app).b() gives afterwards and the
        // one heard by the listener must all match.
        assertEquals(upload.getString("fingerprint"), a_2.a(app).b());
        assertEquals("true true " + a_2.a(app).b(), heard[0]);
    }
}
