package com.ss.android.huimai.project.serverdebug;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.AppCompatSpinner;

import com.ss.android.huimai.project.DebugTestSupport;
import com.ss.android.huimai.project.R;
import com.ss.android.huimai.project.serverdebug.spinner.ServerSpinnerController;
import com.ss.android.huimai.start.StartSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServerDebugActivityTest {

    @After
    public void tearDown() {
        StartSupport.stopFresh();
    }

    /**
     * The host picked on the screen lands in the "debug_server" preferences under
     * "debug_server_host", the setting the network layer's url builder (shell NetworkConfig) reads,
     * and the screen shows it again when reopened.
     */
    @Test
    public void chosenHostBecomesTheServerSetting() throws Exception {
        DebugTestSupport.resetConfigs();
        StartSupport.startFresh();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        ServerDebugActivity activity = Robolectric.buildActivity(ServerDebugActivity.class).setup().get();
        AppCompatSpinner spinner = activity.findViewById(R.id.spinner_choose_server);
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ServerSpinnerController.serverUrls[2],
                app.getSharedPreferences("debug_server", Context.MODE_PRIVATE).getString("debug_server_host", null));

        ServerDebugActivity again = Robolectric.buildActivity(ServerDebugActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((AppCompatSpinner) again.findViewById(R.id.spinner_choose_server)).getSelectedItemPosition());
    }
}
