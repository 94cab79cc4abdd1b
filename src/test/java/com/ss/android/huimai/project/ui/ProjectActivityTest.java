package com.ss.android.huimai.project.ui;

import android.content.Intent;
import android.os.Looper;

import com.ss.android.huimai.project.DebugTestSupport;
import com.ss.android.huimai.project.R;
import com.ss.android.huimai.project.serverdebug.ServerDebugActivity;
import com.ss.android.huimai.start.StartSupport;
import com.evsaria.android.utils.constants.ConstantsHM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProjectActivityTest {

    @After
    public void tearDown() {
        ConstantsHM.DEBUG = false;
        StartSupport.stopFresh();
    }

    private static void start() throws Exception {
        DebugTestSupport.resetConfigs();
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With the program's debug switch off, the engineering screen closes as it opens. */
    @Test
    public void closesWhenDebugSwitchIsOff() throws Exception {
        start();
        ConstantsHM.DEBUG = false;
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    /**
     * On the local test channel (BaseApplication turns the switch on there; set here, as the
     * test's channel is not that one) the screen stays open, and its server row opens the
     * server debug screen through the route "//serverDebug".
     */
    @Test
    public void opensOnLocalTestChannelAndRoutesToServerDebug() throws Exception {
        start();
        ConstantsHM.DEBUG = true;
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.ll_server_debug).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ServerDebugActivity.class.getName(), next.getComponent() != null
                ? next.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }
}
