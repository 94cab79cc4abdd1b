package com.ss.android.huimai.project.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.huimai.project.DebugTestSupport;
import com.ss.android.huimai.project.R;
import com.ss.android.huimai.project.download.DownloadActivity;
import com.ss.android.huimai.project.serverdebug.ServerDebugActivity;
import com.ss.android.huimai.start.StartSupport;
import com.evsaria.android.shell.app.AppInfo;
import com.evsaria.android.utils.ChannelUtils;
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

    /**
     * The build's manifest gives the channel, the release build and the update version code; the
     * debug switch is on exactly on the local test channel.
     */
    @Test
    public void manifestGivesChannelReleaseBuildAndUpdateVersion() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppInfo.getUmengChannel(app).length() > 0);
        assertTrue(ChannelUtils.getReleaseBuild(app).length() > 0);
        assertTrue(AppInfo.getUpdateVersionCode(app) > 0);
        assertEquals(ChannelUtils.isLocalTestChannel(app), ConstantsHM.DEBUG);
    }

    /**
     * The download screen's CI tab lists the builds of the CI job pages, read through the app's
     * server setting, each with its latest change.
     */
    @Test
    public void downloadScreenListsTheCiBuilds() throws Exception {
        start();
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_develop_apk);
        for (int i = 0; i < 500 && (list.getAdapter().getItemCount() < 2 || list.findViewHolderForAdapterPosition(0) == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("#128", ((TextView) first.findViewById(R.id.text_name)).getText().toString());
        assertEquals("\"购物车结算按钮置灰\"     commit by linqing",
                ((TextView) first.findViewById(R.id.text_last_commit)).getText().toString());
    }
}
