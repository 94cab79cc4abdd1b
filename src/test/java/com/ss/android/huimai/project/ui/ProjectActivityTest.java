package com.ss.android.huimai.project.ui;

import android.app.Application;
import android.content.Intent;

import com.ss.android.huimai.project.DebugTestSupport;
import com.ss.android.huimai.project.R;
import com.ss.android.huimai.project.serverdebug.ServerDebugActivity;
import com.evsaria.android.utils.constants.ConstantsHM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectActivityTest {

    @After
    public void tearDown() {
        ConstantsHM.DEBUG = false;
    }

    /** With the program's debug switch off, the engineering screen closes as it opens. */
    @Test
    public void closesWhenDebugSwitchIsOff() throws Exception {
        DebugTestSupport.install(RuntimeEnvironment.getApplication());
        ConstantsHM.DEBUG = false;
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    /**
     * On the local test channel (BaseApplication turns the switch on there; set here until the
     * application class is in the build) the screen stays open, and its server row opens the
     * server debug screen through the route "//serverDebug".
     */
    @Test
    public void opensOnLocalTestChannelAndRoutesToServerDebug() throws Exception {
        DebugTestSupport.install(RuntimeEnvironment.getApplication());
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
