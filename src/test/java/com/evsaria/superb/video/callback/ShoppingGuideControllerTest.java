package com.evsaria.superb.video.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.evsaria.android.base.model.VideoModel;
import com.evsaria.superb.video.content.ShoppingGuideContentView;
import com.evsaria.superb.video.widget.NoWifiFullscreenView;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShoppingGuideControllerTest {

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    @Test
    public void soundOnAMobileNetworkShowsTheNoWifiCover() throws Exception {
        VideoTestHost.HostFragment fragment = VideoTestHost.open("v7003");
        FragmentActivity activity = fragment.getActivity();
        // a mobile network, no Wi-Fi
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0,
                true, android.net.NetworkInfo.State.CONNECTED));
        ShoppingGuideContentView contentView = new ShoppingGuideContentView(activity);
        fragment.root.addView(contentView, new FrameLayout.LayoutParams(400, 300));
        ShoppingGuideController controller = new ShoppingGuideController(contentView,
                new android.support.v7.widget.RecyclerView(activity));
        VideoModel video = new VideoModel();
        video.setVideoId("v7003");
        video.setWidth(400);
        video.setHeight(300);
        video.setDuration(15);
        com.evsaria.android.base.model.ImageModel cover = new com.evsaria.android.base.model.ImageModel();
        cover.setWidth(400);
        cover.setHeight(300);
        video.setCoverImage(cover);
        controller.bindVideo(new CellContext(activity, fragment), video, 400, 300, VideoTestHost.holder(contentView));

        VideoTestHost.play(controller, fragment);
        assertTrue(controller.isCurrentlyPlaying());

        // with sound on, the player's pause report (onProgressUpdate) puts the no-Wi-Fi cover up
        com.evsaria.superb.video.player.VideoPlayerHelper.getInstance().setMuted(false);
        com.evsaria.superb.video.player.VideoPlayerHelper.getInstance().pause();
        shadowOf(Looper.getMainLooper()).idle();
        View noWifi = VideoTestHost.find(contentView, NoWifiFullscreenView.class);
        assertEquals(View.VISIBLE, noWifi.getVisibility());
    }

}
