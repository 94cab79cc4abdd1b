/*
 * Submits feedback through FeedbackSubmitter to the local backend and checks which lifecycle
 * callback fires and what lands in the base_feedback table. submit() installs a callback that
 * appends show or hide to a shared builder, then waits up to five seconds, idling the main looper,
 * until either has been recorded. Content, contact and a readable image post one message with an
 * image URI. A missing image file or blank content gives hide, with nothing posted.
 */
package com.evsaria.android.base.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedbackSubmitterTest {

    private Backend backend;
    /**
     * Collects show or hide in call order. A second call would leave text such as showhide, which
     * the equality checks reject.
     */
    private final StringBuilder outcome = new StringBuilder();

    @Before
    public void setUp() {
        backend = BackendNetwork.start();
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    private void submit(String content, String contact, String imagePath) throws Exception {
        FeedbackSubmitter submitter = new FeedbackSubmitter();
        submitter.setResult(new ViewLifecycleCallback() {
            @Override
            public void onShow() {
                outcome.append("show");
            }

            @Override
            public void onHide() {
                outcome.append("hide");
            }
        });
        submitter.submit(content, contact, imagePath);
        // Up to 500 rounds of 10 ms bound the wait at about five seconds. The loop ends as soon as
        // either callback has appended.
        for (int i = 0; i < 500 && outcome.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private JSONArray feedback() {
        // Reads the table while holding the lock on the backend's data object, so a change made
        // under that lock is never seen half done.
        synchronized (backend.data()) {
            return backend.list("base_feedback");
        }
    }

    @Test
    public void feedbackWithImageIsUploadedAndPosted() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "feedback.png");
        // Four bytes are enough, because the test needs only an existing file and checks that some
        // non-empty image_uri comes back.
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        submit("下单后无法支付", "13800000000", image.getAbsolutePath());

        assertEquals("show", outcome.toString());
        assertEquals(1, feedback().length());
        JSONObject message = feedback().getJSONObject(0);
        assertEquals("下单后无法支付", message.getString("content"));
        assertEquals("13800000000", message.getString("contact"));
        // Only non-emptiness is checked; the exact URI is not asserted.
        assertTrue(message.getString("image_uri").length() > 0);
    }

    @Test
    public void missingImageFileHidesWithoutPosting() throws Exception {
        // The path points into the cache directory at a file that is never created, so the image
        // cannot be read and the submit must end in hide.
        submit("内容", null, new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.png").getAbsolutePath());

        assertEquals("hide", outcome.toString());
        assertEquals(0, feedback().length());
    }

    @Test
    public void refusedFeedbackHides() throws Exception {
        // A single space as content, with no contact and no image, must be refused without any
        // message posted.
        submit(" ", null, null);

        assertEquals("hide", outcome.toString());
        assertFalse(feedback().length() > 0);
    }
}
