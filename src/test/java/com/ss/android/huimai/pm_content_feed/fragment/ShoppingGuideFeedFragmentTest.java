/*
 * Tests the content tab's video feed and the guide page it opens, against a backend whose
 * content_videos list is padded to twelve entries in setUp. Each test creates the tab's fragment
 * through ContentFeedModule inside a plain AppCompatActivity and waits for the first page. A tap
 * on a row hands the page and its position to VideoListLoader and starts ShoppingGuideActivity,
 * which the tests build from the captured intent. The tests cover load-more in the tab and in
 * VideoListLoader, and the guide page's layering, goods list and texts.
 */
package com.ss.android.huimai.pm_content_feed.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ss.android.huimai.pm_content_feed.ContentFeedTestSupport.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaria.android.base.model.feed.FeedItem;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.shell.ServiceLocator;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.pi_content_feed.service.ContentFeedModule;
import com.ss.android.huimai.pm.article.impl2.ShoppingGuideActivity;
import com.ss.android.huimai.pm.article.provider.VideoListLoader;
import com.ss.android.huimai.pm_content_feed.R;
import com.ss.android.huimai.start.StartSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShoppingGuideFeedFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = StartSupport.startFresh();
        // Twelve videos: the first page holds ten, loading more brings the other two
        JSONArray videos = backend.list("content_videos");
        JSONObject first = videos.getJSONObject(0);
        // Starting at the current length adds only the shortfall; seed data with twelve or more
        // videos gets nothing added. Example: with ten seed videos, i runs 10 and 11, giving ids
        // 7110 and 7111.
        for (int i = videos.length(); i < 12; i++) {
            // Copying through toString and reparsing gives a separate object, so the puts leave
            // the first video unchanged.
            JSONObject video = new JSONObject(first.toString());
            video.put("group_id", String.valueOf(7100 + i)).put("item_id", String.valueOf(7100 + i)).put("text", "视频" + i);
            videos.put(video);
        }
        // the program's start: BaseApplication gives the content module its navigator (ShareServiceImpl)
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        StartSupport.stopFresh();
    }

    private RecyclerView openContentTab() {
        ContentFeedModule module = ServiceLocator.getInstance().getService(ContentFeedModule.class);
        Fragment fragment = module.createFragment();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        // The theme is set before setup because AppCompat widgets need an AppCompat theme when the
        // content view is built during create.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        // commitNow attaches the fragment synchronously, so its views can be found right after
        // this call.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = activity.findViewById(R.id.recycler_content);
        assertNotNull(list);
        return list;
    }

    @Test
    public void listsVideosAndLoadsMoreAtTheEnd() {
        final RecyclerView list = openContentTab();
        // Ten videos and the load-more footer
        waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_video_title);
        assertEquals("夏季穿搭一周不重样", title.getText().toString());

        // Scrolling to the footer and settling there asks for the next page
        list.smoothScrollToPosition(10);
        // The other two videos and the footer
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void tapOpensTheVideoList() {
        final RecyclerView list = openContentTab();
        waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 1);
        // Adapter position 1 is the second video, and the loader is expected to report that same
        // position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        holder.itemView.performClick();
        // the navigator hands the list and the tapped position to the video list page
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ShoppingGuideActivity.class.getName(), next.getComponent().getClassName());
        // A second null intent shows that the tap starts exactly one activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        List<FeedItem> videos = VideoListLoader.getInstance().takeItems();
        // Only the first page of ten has been handed over, because no more was loaded before the
        // tap.
        assertEquals(10, videos.size());
        assertEquals("7002", videos.get(1).getGroupId());
        assertEquals(1, VideoListLoader.getInstance().getPosition());
    }

    @Test
    public void theVideoListGetsTheNextPageWithoutAFailure() {
        final RecyclerView list = openContentTab();
        waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the video list asks the content tab for its next page, as the guide does near the end
        final List<String> heard = new ArrayList<>();
        // onInput receives a page of videos and onResult reports a failure, so the list of
        // messages shows which one happened.
        VideoListLoader.getInstance().loadMore(new Listener<List<FeedItem>, Void>() {
            @Override
            public void onInput(List<FeedItem> page) {
                heard.add(page.size() + " videos");
            }

            @Override
            public void onResult(Void result) {
                heard.add("failed");
            }
        });
        waitFor(() -> !heard.isEmpty());
        // A further idle after the first callback lets a later failure report arrive before the
        // assertion. The expected page is the two padded videos beyond the first ten.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[2 videos]", heard.toString());
    }

    @Test
    public void theOpenedVideoListShowsTheGoodsOfTheVideo() {
        final RecyclerView list = openContentTab();
        waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the page's fragment goes into its container, and the video's goods take room on screen
        ShoppingGuideActivity page = Robolectric.buildActivity(ShoppingGuideActivity.class, next).setup().get();
        assertNotNull(page.getSupportFragmentManager().findFragmentById(R.id.frame_content).getView());
        // the video plays beneath its page, whose goods and buttons stay on top of it
        ViewGroup root = page.findViewById(R.id.fragment_root_view);
        // A child with a lower index is drawn earlier, so the video holder sits beneath rv_guide.
        assertTrue(root.indexOfChild(page.findViewById(R.id.top_video_holder)) < root.indexOfChild(page.findViewById(R.id.rv_guide)));
        waitFor(() -> {
            RecyclerView goods = page.findViewById(R.id.hmar_product_list);
            // A height above zero shows the two goods were laid out with room on screen, not only
            // added.
            return goods != null && goods.getChildCount() == 2 && goods.getHeight() > 0;
        });
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The instanceof test in the loop condition makes a non-ViewGroup skip the loop and return
        // false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theGuideOpensAtTheTappedVideoWithItsGoods() {
        final RecyclerView list = openContentTab();
        waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final View guide = Robolectric.buildActivity(ShoppingGuideActivity.class, next).setup().get().getWindow().getDecorView();
        // Both the tapped video's title and its goods' price line must appear in the guide's
        // window.
        waitFor(() -> shows(guide, "夏季穿搭一周不重样") && shows(guide, "¥39.9  已售100件"));
    }
}
