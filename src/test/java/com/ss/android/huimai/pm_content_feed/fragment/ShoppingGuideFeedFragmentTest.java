package com.ss.android.huimai.pm_content_feed.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.ss.android.huimai.pm_content_feed.ContentFeedTestSupport.waitFor;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evsaria.android.base.model.feed.FeedItem;
import com.evsaria.android.shell.ServiceLocator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ss.android.huimai.api.HostApiContext;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.pi_content_feed.service.ContentFeedModule;
import com.ss.android.huimai.pm.api.net.NetApiService;
import com.ss.android.huimai.pm_content_feed.ContentFeedTestSupport;
import com.ss.android.huimai.pm_content_feed.R;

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
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShoppingGuideFeedFragmentTest {
    private Backend backend;
    /** What the navigator was asked to open: the list handed on and the position tapped. */
    private final List<Object[]> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = BackendNetwork.start();
        // Twelve videos: the first page holds ten, loading more brings the other two
        JSONArray videos = backend.list("content_videos");
        JSONObject first = videos.getJSONObject(0);
        for (int i = videos.length(); i < 12; i++) {
            JSONObject video = new JSONObject(first.toString());
            video.put("group_id", String.valueOf(7100 + i)).put("item_id", String.valueOf(7100 + i)).put("text", "视频" + i);
            videos.put(video);
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(RuntimeEnvironment.getApplication());
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        NetApiService.getInstance().setConfig(new HostApiContext(RuntimeEnvironment.getApplication(), false).context);
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    private RecyclerView openContentTab() {
        ContentFeedModule module = ServiceLocator.getInstance().getService(ContentFeedModule.class);
        module.setListener(ContentFeedTestSupport.navigator(RuntimeEnvironment.getApplication(), opened));
        Fragment fragment = module.createFragment();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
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
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        holder.itemView.performClick();
        assertEquals(1, opened.size());
        List<?> videos = (List<?>) opened.get(0)[0];
        assertEquals(10, videos.size());
        assertEquals("7002", ((FeedItem) videos.get(1)).getGroupId());
        assertEquals(1, opened.get(0)[1]);
    }
}
