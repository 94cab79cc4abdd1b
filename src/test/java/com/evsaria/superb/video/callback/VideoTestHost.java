package com.evsaria.superb.video.callback;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.superb.video.player2.VideoContainer;
import com.evsaria.superb.video.player2.VideoHolder;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.m_videoplay.TextureVideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The page that the video controller tests play in, and the steps they share. */
public final class VideoTestHost {

    public static class HostFragment extends Fragment implements VideoContainer {
        FrameLayout root;

        @Override
        public FrameLayout getContainer() {
            return root;
        }
    }

    private VideoTestHost() {
    }

    /**
     * Opens a page whose fragment holds the shared player. The backend replacement answers the
     * video's play info (the app's network layer is pointed at it); its media is a 15 s source to
     * the shadowed MediaPlayer.
     */
    static HostFragment open(String videoId) {
        Backend backend = BackendNetwork.start();
        com.facebook.soloader.SoLoader.setInTestMode();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.baseUrl() + "/video/media.wav?video_id=" + videoId),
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
        return fragment;
    }

    /** The list's holder of an item that is shown and active. */
    static VideoHolder holder(final View itemView) {
        return new VideoHolder() {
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
                return itemView;
            }
        };
    }

    /** Starts the bound video and waits until the player has prepared its source and plays. */
    static void play(AbstractVideoPlayer controller, HostFragment fragment) throws InterruptedException {
        controller.startPlayback();
        find(fragment.root, TextureVideoView.class).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 400, 300);
        // the play info comes back on the engine's request thread; the source is known once prepared
        PlayerStateCallback player = ServiceLocator.getInstance().getService(PlayerStateCallback.class);
        for (int i = 0; i < 100 && player.getDuration() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The first view of that type in the tree, depth first. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
