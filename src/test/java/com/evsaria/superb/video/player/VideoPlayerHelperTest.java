/*
 * Runs Robolectric tests of the shared VideoPlayerHelper. The first test drives one feed video
 * through start, pause, resume and completion. It registers a 15 s media source, attaches the
 * helper to an activity's root, gives it a controls view and starts playback. It then hands the
 * texture view a surface and polls the player-state service until a duration is known, checking
 * the player state and the listener's events at each step. The second test checks that building a
 * ListAutoPlayVideoPresenter for an already created activity attaches the helper to that activity.
 */
package com.evsaria.superb.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.superb.video.controller.PlayerEventAdapter;
import com.evsaria.superb.video.controller.VideoControllerView2;
import com.evsaria.superb.video.player2.VideoContainer;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.i_videoplay.listener.PlayerCallback;
import com.ss.android.i_videoplay.service.PlayerStateCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoPlayerHelperTest {

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    @Test
    public void feedVideoPlaysPausesAndCompletesThroughTheSharedController() throws Exception {
        // the backend replacement answers the video's play info (the app's network layer is pointed
        // at it); its media is a 15 s source to the shadowed MediaPlayer
        Backend backend = BackendNetwork.start();
        com.facebook.soloader.SoLoader.setInTestMode();
        // The source URL must carry the same video id as the model below. MediaInfo(15000, 0)
        // gives the shadowed MediaPlayer a 15000 ms duration and no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(backend.baseUrl() + "/video/media.wav?video_id=v7001"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(15000, 0));
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        // setup takes the activity through create, start and resume, so it counts as an open page.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View item = new View(activity);
        root.addView(item, new FrameLayout.LayoutParams(400, 300));

        // the application start asks for the play control service with its context
        com.bytedance.ies.sm.d.a(PlayerStateCallback.class, RuntimeEnvironment.getApplication());
        VideoPlayerHelper helper = VideoPlayerHelper.getInstance();
        helper.attach(activity, root);
        // isAttached is asked for the same activity that was passed to attach.
        assertTrue(helper.isAttached(activity));

        VideoControllerView2 controls = new VideoControllerView2(activity);
        // The same adapter instance is compared with the controller's player view later, and its
        // player controller is used to resume.
        PlayerEventAdapter playerView = new PlayerEventAdapter(controls);
        helper.setPlayerView(playerView);

        // Only the start and complete callbacks are overridden, so these are the only names the
        // list can hold.
        final List<String> events = new ArrayList<>();
        PlayerCallback listener = new PlayerCallback.PlayerCallbackAdapter() {
            @Override
            public void onVideoStart() {
                events.add("start");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }
        };
        VideoModel video = new VideoModel();
        video.setVideoId("v7001");
        video.setWidth(400);
        video.setHeight(300);
        video.setDuration(15);
        // The item view marks the place the surface takes, the listener records the events, and
        // the container returns the same root the helper was attached to.
        helper.startPlayback(activity, video, item, false, true, 400, 300, 400, 300, listener,
                new VideoContainer() {
                    @Override
                    public FrameLayout getContainer() {
                        return root;
                    }
                }, 0, false);
        // the display hands the player's texture view its surface, as a device does once it is drawn
        com.ss.android.m_videoplay.TextureVideoView textureView = findTextureView(root);
        // the surface takes the item's place and size (400 x 300)
        android.view.ViewGroup.LayoutParams surface = ((View) textureView.getParent().getParent()).getLayoutParams();
        // The view two levels above the texture view is the surface's frame, and it must take the
        // item's 400 x 300 size.
        assertEquals(400, surface.width);
        assertEquals(300, surface.height);
        // Texture name 0 is enough here; this call plays the part of the display handing over a
        // surface.
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 400, 300);
        shadowOf(Looper.getMainLooper()).idle();

        // This is the same service registered above for the application context, looked up again
        // through the ServiceLocator.
        PlayerStateCallback controller = ServiceLocator.getInstance().getService(PlayerStateCallback.class);
        // the play info comes back on the engine's request thread; the source is known once prepared
        for (int i = 0; i < 100 && controller.getDuration() == 0; i++) {
            // Each of at most 100 rounds sleeps 50 ms (about 5 s in all) and idles the main
            // looper, so results from the request thread get handled. The loop ends as soon as the
            // duration is non-zero.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(helper.matches(video));
        assertTrue(controller.isPlaying());
        assertEquals(playerView, controller.getPlayerView());
        assertTrue(events.contains("start"));

        helper.pause();
        // Idling lets any pause work queued on the main thread run before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.isPlaying());
        assertTrue(controller.isPaused());

        // the controls' play button resumes through the controller they are bound to
        playerView.getPlayerController().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isPlaying());

        // 20 s of looper time is more than the 15 s the source lasts, so the shadowed player
        // reaches its end and completion is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(controller.isPlaying());
        assertTrue(controller.isCompleted());
        assertTrue(events.contains("complete"));
    }

    @Test
    public void aPresenterMadeForAnOpenPageAttachesThePlayerToItsContainer() {
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        com.bytedance.ies.sm.d.a(PlayerStateCallback.class, RuntimeEnvironment.getApplication());
        // Built as a FragmentActivity but held as an Activity, then cast back where the presenter
        // needs a FragmentActivity.
        Activity activity = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        final FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);

        // the detail and guide pages build their presenter once the page is already created
        new com.evsaria.superb.video.presenter.ListAutoPlayVideoPresenter(activity,
                (android.support.v4.app.FragmentActivity) activity, new VideoContainer() {
                    @Override
                    public FrameLayout getContainer() {
                        return root;
                    }
                }, null);
        // Nothing in this test calls attach, so the attachment can only come from the presenter's
        // constructor.
        assertTrue(VideoPlayerHelper.getInstance().isAttached(activity));
    }

    /**
     * Searches depth first and returns the first TextureVideoView found, or null when the tree has
     * none.
     */
    private static com.ss.android.m_videoplay.TextureVideoView findTextureView(View view) {
        if (view instanceof com.ss.android.m_videoplay.TextureVideoView) {
            return (com.ss.android.m_videoplay.TextureVideoView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                com.ss.android.m_videoplay.TextureVideoView found = findTextureView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
