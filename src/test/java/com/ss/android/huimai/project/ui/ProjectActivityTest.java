package com.ss.android.huimai.project.ui;

import android.app.Application;

import com.ss.android.huimai.project.DebugTestSupport;
import com.evsaria.android.utils.constants.ConstantsHM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectActivityTest {

    /** With the program's debug switch off, the engineering screen closes as it opens. */
    @Test
    public void closesWhenDebugSwitchIsOff() throws Exception {
        DebugTestSupport.install(RuntimeEnvironment.getApplication());
        ConstantsHM.DEBUG = false;
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
