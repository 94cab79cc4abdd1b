/*
 * Checks that opening a page by name starts the main tab screen, with the tab name and the page's
 * JSON params copied into intent extras. The backend is started before the application is first
 * fetched and is stopped after each test.
 */
package com.ss.android.shopping.base.open;

import android.content.Intent;

import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.start.StartSupport;
import com.ss.android.shopping.base.SuperbMainTabActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OpenUtilsTest {

    @After
    public void tearDown() {
        // Stopping here keeps a backend started by one test from carrying over into the next.
        Backend.stop();
    }

    /** The "mine" page goes to the main screen's route with the tab named, and the page's params ride along. */
    @Test
    public void pageRouteReachesMainWithTab() throws Exception {
        StartSupport.startBackend();
        // With lazy application loading on, this first access is what creates the application, so
        // it has to come after the backend is running.
        RuntimeEnvironment.getApplication();
        // The param from=push is expected back as a plain string extra named from.
        OpenUtils.openPage(RuntimeEnvironment.getApplication(), "mine", new JSONObject().put("from", "push"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(SuperbMainTabActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("mine", opened.getStringExtra("selectTabName"));
        assertEquals("push", opened.getStringExtra("from"));
    }
}
