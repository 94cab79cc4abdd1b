package com.evsaria.superb.video.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.superb.video.R;
import com.evsaria.superb.video.content.ShoppingGuideContentView;
import com.evsaria.superb.video.widget.NoWifiFullscreenView;
import com.evsaria.superb.video.player2.VideoContainer;
import com.evsaria.superb.video.player2.VideoHolder;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.m_videoplay.TextureVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShoppingGuideControllerTest {

    public static class HostFragment extends Fragment implements VideoContainer {
        FrameLayout root;

        @Override
        public FrameLayout getContainer() {
            return root;
        }
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    @Test
    public void soundOnAMobileNetworkShowsTheNoWifiCover() throws Exception {
        // the backend replacement answers the video's play info (the app's network layer is pointed
        // at it); its media is a 15 s source to the shadowed MediaPlayer
        Backend backend = BackendNetwork.start();
        com.facebook.soloader.SoLoader.setInTestMode();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.baseUrl() + "/video/media.wav?video_id=v7003"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        // the application start hands its config to the shell
        com.evsaria.android.shell.app.AppConfig.getInstance(
                new com.evsaria.android.shell.app.AppConfig.Builder().withApplication(RuntimeEnvironment.getApplication()));
        com.bytedance.ies.sm.d.a(PlayerStateCallback.class, RuntimeEnvironment.getApplication());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HostFragment fragment = new HostFragment();
        fragment.root = new FrameLayout(activity);
        activity.setContentView(fragment.root);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();

        // the page's video presenter attaches the shared player to its container on create
        com.evsaria.superb.video.player.VideoPlayerHelper.getInstance().attach(activity, fragment.root);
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
        controller.bindVideo(new CellContext(activity, fragment), video, 400, 300, new VideoHolder() {
            @Override
            public void play() {
            }

            @Override
            public void stop() {
            }

            @Override
            public boolean isLocked() {
                return false;
            }

            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public boolean isPrepared() {
                return true;
            }

            @Override
            public int getState() {
                return 0;
            }

            @Override
            public View getItemView() {
                return contentView;
            }
        });

        controller.startPlayback();
        findTextureView(fragment.root).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 400, 300);
        // the play info comes back on the engine's request thread; the source is known once prepared
        PlayerStateCallback player = ServiceLocator.getInstance().getService(PlayerStateCallback.class);
        for (int i = 0; i < 100 && player.getDuration() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(controller.isCurrentlyPlaying());

        // with sound on, the player's pause report (onProgressUpdate) puts the no-Wi-Fi cover up
        com.evsaria.superb.video.player.VideoPlayerHelper.getInstance().setMuted(false);
        com.evsaria.superb.video.player.VideoPlayerHelper.getInstance().pause();
        shadowOf(Looper.getMainLooper()).idle();
        View noWifi = findNoWifi(contentView);
        assertEquals(View.VISIBLE, noWifi.getVisibility());
    }

    private static View findNoWifi(View view) {
        if (view instanceof NoWifiFullscreenView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findNoWifi(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextureVideoView findTextureView(View view) {
        if (view instanceof TextureVideoView) {
            return (TextureVideoView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextureVideoView found = findTextureView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
