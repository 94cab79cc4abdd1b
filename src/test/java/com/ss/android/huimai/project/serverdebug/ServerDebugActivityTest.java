/*
 * Exercises the server debug screens after a fresh program start. Picking the spinner's third
 * entry stores ServerSpinnerController.serverUrls[2] under debug_server_host, and a reopened
 * screen selects it again. The cookie row starts ChooseServerDialogActivity, whose second row sets
 * a session cookie. With DEBUG on, a JSON request returns data and leaves the session cookie
 * empty. Each test resets the debug configs before starting; tearDown clears DEBUG and stops the
 * fresh start.
 */
package com.ss.android.huimai.project.serverdebug;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.AppCompatSpinner;
import android.webkit.CookieManager;
import android.widget.ListView;

import com.evsaria.android.utils.constants.ConstantsHM;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.handler.parser.RawJsonParser;
import com.ss.android.huimai.api.response.ApiResponse;

import com.ss.android.huimai.project.DebugTestSupport;
import com.ss.android.huimai.project.R;
import com.ss.android.huimai.project.serverdebug.cookie.ChooseServerDialogActivity;
import com.ss.android.huimai.project.serverdebug.spinner.ServerSpinnerController;
import com.ss.android.huimai.start.StartSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServerDebugActivityTest {

    @After
    public void tearDown() {
        ConstantsHM.DEBUG = false;
        StartSupport.stopFresh();
    }

    /**
     * The host picked on the screen lands in the "debug_server" preferences under
     * "debug_server_host", the setting the network layer's url builder (shell NetworkConfig) reads,
     * and the screen shows it again when reopened.
     */
    @Test
    public void chosenHostBecomesTheServerSetting() throws Exception {
        // Resets the configs' singletons before startFresh so they read this test's application
        // preferences.
        DebugTestSupport.resetConfigs();
        StartSupport.startFresh();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        ServerDebugActivity activity = Robolectric.buildActivity(ServerDebugActivity.class).setup().get();
        AppCompatSpinner spinner = activity.findViewById(R.id.spinner_choose_server);
        // Position 2 is the third entry; the stored value must be serverUrls[2], so the spinner's
        // entries follow that array's order.
        spinner.setSelection(2);
        // Two idle passes let work queued by the selection, and work queued in turn by that, run
        // before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ServerSpinnerController.serverUrls[2],
                app.getSharedPreferences("debug_server", Context.MODE_PRIVATE).getString("debug_server_host", null));

        // A newly built screen must read the stored host back and select position 2.
        ServerDebugActivity again = Robolectric.buildActivity(ServerDebugActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((AppCompatSpinner) again.findViewById(R.id.spinner_choose_server)).getSelectedItemPosition());
    }

    /**
     * The 设置cookie row opens the cookie servers; picking one sets the XDEBUG_SESSION cookie on
     * the debug domains.
     */
    @Test
    public void cookieRowOpensCookieServersThatSetTheSession() throws Exception {
        DebugTestSupport.resetConfigs();
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        ServerDebugActivity activity = Robolectric.buildActivity(ServerDebugActivity.class).setup().get();
        activity.findViewById(R.id.layout_change_debug_cookie).performClick();
        // The row only starts the dialog activity; it is built from the recorded intent so that
        // intent's extras reach it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseServerDialogActivity.class.getName(), next.getComponent().getClassName());

        ChooseServerDialogActivity servers = Robolectric.buildActivity(ChooseServerDialogActivity.class, next).setup().get();
        ListView list = servers.findViewById(R.id.lv_debug_cookie);
        // getView builds row 1, the second server, outside any layout and clicks it; idling then
        // lets the cookie write run.
        list.getAdapter().getView(1, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("XDEBUG_SESSION=TEST", CookieManager.getInstance().getCookie("shop.example"));
    }

    /**
     * With the debug switch on (the local test channel), each request first clears the debug
     * cookie on the debug domains, and still reaches the backend.
     */
    @Test
    public void requestsOnTheDebugSwitchClearTheCookieAndGoThrough() throws Exception {
        DebugTestSupport.resetConfigs();
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // Switched on after start-up, so only the request below runs under it.
        ConstantsHM.DEBUG = true;
        // execute returns the parsed response on the test thread; non-null data shows the request
        // reached the backend.
        ApiResponse<JSONObject> response = ApiFactory.newJsonRequest("/order/ordercount").execute(new RawJsonParser());
        assertNotNull(response.getData());
        // The cookie is emptied, not removed: the name stays with an empty value.
        assertEquals("XDEBUG_SESSION=", CookieManager.getInstance().getCookie("shop.example"));
    }
}
