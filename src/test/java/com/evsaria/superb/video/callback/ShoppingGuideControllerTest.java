/*
 * Runs Robolectric tests of the shopping-guide video flow on pages that VideoTestHost.open sets
 * up. In the first test, a controller bound to a content view plays a video; on a mobile network,
 * a pause with sound on must bring up the no-Wi-Fi cover, and finishing playback must leave the
 * shared player attached. In the second, a comment presenter made visible must ask for comments
 * exactly once across one pause and resume of its activity. In the third, a list autoplay
 * presenter on Wi-Fi must ask the holder on screen to play. Each test sets the shadowed network
 * state before the code under test runs.
 */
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

    /**
     * Every test here calls VideoTestHost.open, which starts the backend replacement, so it is
     * stopped after each one.
     */
    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    /** The phone's network is connected, of that type. */
    private static void connect(FragmentActivity activity, int type) {
        // Sets the shadowed ConnectivityManager's active network to a connected, available
        // NetworkInfo of the given type with subtype 0. Code that reads the network state
        // afterwards sees this type, so this must run before the controller or presenter checks
        // for Wi-Fi.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    @Test
    public void soundOnAMobileNetworkShowsTheNoWifiCoverAndAFinishedVideoLeavesThePlayerAttached() throws Exception {
        // open registers the 15 s media source under this video id, so the id set on the model
        // below must be the same one for the player to find its source.
        VideoTestHost.HostFragment fragment = VideoTestHost.open("v7003");
        FragmentActivity activity = fragment.getActivity();
        // a mobile network, no Wi-Fi
        connect(activity, android.net.ConnectivityManager.TYPE_MOBILE);
        ShoppingGuideContentView contentView = new ShoppingGuideContentView(activity);
        // The content view goes into the fragment's root, the container that open attached the
        // shared player to, at the same 400 x 300 as the video and its cover.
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
        // The holder from VideoTestHost.holder reports itself active and prepared with state 0, so
        // the controller sees a shown item ready to play.
        controller.bindVideo(new CellContext(activity, fragment), video, 400, 300, VideoTestHost.holder(contentView));

        // Starts playback and hands the texture view a surface. It then polls up to 100 times with
        // 50 ms sleeps (about 5 s) until the player reports a duration, and runs the main looper's
        // clock on 3 s.
        VideoTestHost.play(controller, fragment);
        assertTrue(controller.isCurrentlyPlaying());

        // with sound on, the player's pause report (onVideoPause) puts the no-Wi-Fi cover up
        com.evsaria.superb.video.player.VideoPlayerHelper.getInstance().setMuted(false);
        com.evsaria.superb.video.player.VideoPlayerHelper.getInstance().pause();
        // Idling the main looper lets any work queued there by the pause run before the cover's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        // find searches depth first under the content view and returns the first
        // NoWifiFullscreenView, or null when there is none.
        View noWifi = VideoTestHost.find(contentView, NoWifiFullscreenView.class);
        assertEquals(View.VISIBLE, noWifi.getVisibility());

        // a page that scrolls away finishes its video; the player stays attached for the next one
        controller.finishPlayback();
        // isAttached is asked for the same activity that open attached the player to.
        assertTrue(com.evsaria.superb.video.player.VideoPlayerHelper.getInstance().isAttached(activity));
    }

    @Test
    public void theCommentPresenterAsksForCommentsWhenItsShownPageResumes() {
        // open sets up the backend, the services and the shared player on an activity of its own.
        // The presenter below gets a second activity, built here, whose lifecycle the test drives.
        VideoTestHost.open("v7001");
        org.robolectric.android.controller.ActivityController<FragmentActivity> page =
                org.robolectric.Robolectric.buildActivity(FragmentActivity.class).setup();
        VideoTestHost.HostFragment fragment = new VideoTestHost.HostFragment();
        // The fragment is added without a container and without going through open, so its root
        // field stays null and getContainer returns null to this presenter.
        page.get().getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        // Counts the requests the presenter makes through the callback passed as a method
        // reference. The expected total of 1 means setVisible must not ask on its own, and one
        // pause and resume must ask only once.
        final java.util.concurrent.atomic.AtomicInteger requested = new java.util.concurrent.atomic.AtomicInteger();
        // The empty braces make an anonymous subclass; the test adds nothing to it.
        com.evsaria.superb.video.presenter.CommentVideoPresenter presenter =
                new com.evsaria.superb.video.presenter.CommentVideoPresenter(page.get(), fragment, fragment, requested::incrementAndGet) {
                };
        presenter.setVisible(true);
        // the page goes to the back and comes to the front again
        page.pause().resume();
        // Runs the main looper's clock on 200 ms, so work posted with a delay of up to 200 ms runs
        // before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(1, requested.get());
    }

    @Test
    public void onWiFiThePageOnScreenPlays() throws Exception {
        VideoTestHost.HostFragment fragment = VideoTestHost.open("v7001");
        FragmentActivity activity = fragment.getActivity();
        // Wi-Fi must be connected before VideoManager.init and the presenter read the network
        // state.
        connect(activity, android.net.ConnectivityManager.TYPE_WIFI);
        // the application start hands the video settings in (auto-play on Wi-Fi is on by default)
        com.evsaria.superb.video.VideoManager.init(activity, new com.ss.android.shopping.base.videoplay.VideoConfigProvider());
        // the guide pager: one page on screen, its holder asked to play
        final java.util.concurrent.atomic.AtomicBoolean played = new java.util.concurrent.atomic.AtomicBoolean();
        // A one-item list whose single page is 400 x 300, the same size the list is given in the
        // fragment's root, so that page fills the list.
        final android.support.v7.widget.RecyclerView list = new android.support.v7.widget.RecyclerView(activity);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        list.setAdapter(new android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder>() {
            @Override
            public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int type) {
                View page = new View(parent.getContext());
                page.setLayoutParams(new android.support.v7.widget.RecyclerView.LayoutParams(400, 300));
                // Its play only records the call. It reports itself neither active nor prepared,
                // with state 1, unlike VideoTestHost.holder, so the test shows that play is still
                // asked of a holder in this state.
                class Page extends android.support.v7.widget.RecyclerView.ViewHolder implements com.evsaria.superb.video.player2.VideoHolder {
                    Page() {
                        super(page);
                    }

                    public void play() {
                        played.set(true);
                    }

                    public boolean isActive() {
                        return false;
                    }

                    public void stop() {
                    }

                    public boolean isPrepared() {
                        return false;
                    }

                    public int getState() {
                        return 1;
                    }

                    public View getItemView() {
                        return itemView;
                    }

                    public boolean isLocked() {
                        return false;
                    }
                }
                return new Page();
            }

            @Override
            public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Exactly one item, so the presenter has a single candidate page.
                return 1;
            }
        });
        fragment.root.addView(list, new FrameLayout.LayoutParams(400, 300));
        // Idling the main looper lets the pending layout pass run, so the list has created its one
        // Page holder before the presenter looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        // The items provider hands out the list built above and no clip rect (null).
        com.evsaria.superb.video.presenter.ListAutoPlayVideoPresenter presenter = new com.evsaria.superb.video.presenter.ListAutoPlayVideoPresenter(
                activity, fragment, fragment, new com.evsaria.superb.video.presenter.ListAutoPlayVideoPresenter.ItemsProvider() {
                    @Override
                    public android.support.v7.widget.RecyclerView getRecyclerView() {
                        return list;
                    }

                    @Override
                    public android.graphics.Rect getClipRect() {
                        return null;
                    }
                });
        // as the guide's autoplay controller sets it up
        presenter.setVisible(true);
        // Auto-play is switched on after the presenter is made visible, the same order the comment
        // above says the guide uses.
        presenter.setAutoPlayEnabled(true);
        // Marks the shared player as not shown before the play request is made.
        com.evsaria.superb.video.player.VideoPlayerHelper.getInstance().setShown(false);
        presenter.requestPlay();
        // played is set only in Page.play, so this passes only if requestPlay reached the list's
        // holder.
        assertTrue(played.get());

    }
}
