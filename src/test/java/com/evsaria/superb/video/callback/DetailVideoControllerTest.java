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
import com.evsaria.superb.video.content.DetailVideoContentView;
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
public class DetailVideoControllerTest {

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
    public void detailVideoPlaysShowsProgressMutesAndPauses() throws Exception {
        // the backend replacement answers the video's play info (the app's network layer is pointed
        // at it); its media is a 15 s source to the shadowed MediaPlayer
        Backend backend = BackendNetwork.start();
        com.facebook.soloader.SoLoader.setInTestMode();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.baseUrl() + "/video/media.wav?video_id=v7002"),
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
        DetailVideoContentView contentView = new DetailVideoContentView(activity);
        fragment.root.addView(contentView, new FrameLayout.LayoutParams(400, 300));
        DetailVideoController controller = new DetailVideoController(contentView);
        VideoModel video = new VideoModel();
        video.setVideoId("v7002");
        video.setWidth(400);
        video.setHeight(300);
        video.setDuration(15);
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

        // a tap on the video shows the goods controls with the position that the player reports
        com.evsaria.superb.video.player.VideoPlayerHelper.getInstance().getPlayerInfo().toggleController();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SeekBar seekBar = fragment.root.findViewById(R.id.play_seekbar);
        assertTrue(seekBar.getProgress() > 0);

        ImageView mute = fragment.root.findViewById(R.id.mute_btn);
        mute.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_video_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());

        fragment.root.findViewById(R.id.play_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.isCurrentlyPlaying());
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
