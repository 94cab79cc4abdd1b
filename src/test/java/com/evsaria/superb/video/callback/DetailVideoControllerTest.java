/*
 * Puts a DetailVideoContentView into a host fragment from VideoTestHost, binds a
 * DetailVideoController to a 400 by 300 video model and plays it, then drives the controls through
 * their views. The order matters: playback must start before the controller is toggled and the
 * progress is read, and pausing is checked last. tearDown stops BackendNetwork after the test.
 */
package com.evsaria.superb.video.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evsaria.android.base.model.VideoModel;
import com.evsaria.superb.video.R;
import com.evsaria.superb.video.content.DetailVideoContentView;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetailVideoControllerTest {

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    @Test
    public void detailVideoPlaysShowsProgressMutesAndPauses() throws Exception {
        // The same video id is passed to open and set on the model below.
        VideoTestHost.HostFragment fragment = VideoTestHost.open("v7002");
        FragmentActivity activity = fragment.getActivity();
        DetailVideoContentView contentView = new DetailVideoContentView(activity);
        // The fixed 400 by 300 size matches the model's size and the size passed to bindVideo.
        fragment.root.addView(contentView, new FrameLayout.LayoutParams(400, 300));
        DetailVideoController controller = new DetailVideoController(contentView);
        VideoModel video = new VideoModel();
        video.setVideoId("v7002");
        video.setWidth(400);
        video.setHeight(300);
        video.setDuration(15);
        controller.bindVideo(new CellContext(activity, fragment), video, 400, 300, VideoTestHost.holder(contentView));

        VideoTestHost.play(controller, fragment);
        assertTrue(controller.isCurrentlyPlaying());

        // a tap on the video shows the goods controls with the position that the player reports
        com.evsaria.superb.video.player.VideoPlayerHelper.getInstance().getPlayerInfo().toggleController();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SeekBar seekBar = fragment.root.findViewById(R.id.play_seekbar);
        // A progress above 0 shows that the seek bar follows the player's position after play.
        assertTrue(seekBar.getProgress() > 0);

        ImageView mute = fragment.root.findViewById(R.id.mute_btn);
        mute.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One click switches the mute button's drawable to the mute icon.
        assertEquals(R.drawable.ic_video_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());

        fragment.root.findViewById(R.id.play_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A click on the play view while the video is playing pauses it.
        assertFalse(controller.isCurrentlyPlaying());
    }

}
