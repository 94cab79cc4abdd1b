package com.ss.android.huimai.pm_feedui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.HomeSlidingTabLayout;
import com.ss.android.huimai.backend.Backend;
import com.evsaria.android.shell.ServiceLocator;
import com.ss.android.huimai.pi_feed.module.FeedModuleProvider;
import com.ss.android.huimai.pm_feedui.FeedTestSupport;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.start.StartSupport;
import com.ss.android.huimai.pm_feedui.adapter.FeedFragment;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeFragmentTest {

    private FeedModuleProvider provider;

    @Before
    public void setUp() {
        // the program's start: BaseApplication hands the feed module its host (HuimaiServiceBridge)
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        provider = ServiceLocator.getInstance().getService(FeedModuleProvider.class);
    }

    @After
    public void tearDown() {
        StartSupport.stopFresh();
    }

    /**
     * The home tab from the feed module: the hot word in the search box, the server's categories as
     * tabs, and the first tab's feed list from the backend, which loads more at the end.
     */
    @Test
    public void homeShowsHotWordCategoriesAndAFeedThatLoadsMore() throws Exception {
        Backend backend = FeedTestSupport.backend();
        final List<String> categories = new ArrayList<>();
        String hotWord;
        synchronized (backend.data()) {
            JSONArray served = backend.list("feed_categories");
            for (int i = 0; i < served.length(); i++) {
                categories.add(served.getJSONObject(i).getString("category_name"));
            }
            hotWord = backend.list("feed_hot_words").getString(0);
        }

        FeedTestSupport.HostActivity activity = Robolectric.buildActivity(FeedTestSupport.HostActivity.class).setup().get();
        final Fragment home = provider.getFeedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, home).commitNow();

        final TextView searchWord = home.getView().findViewById(R.id.tv_default_word);
        final HomeSlidingTabLayout tabs = home.getView().findViewById(R.id.stl_slidingTabLayout);
        final String word = hotWord;
        assertTrue("hot word and server tabs", FeedTestSupport.waitFor(() ->
                word.equals(searchWord.getText().toString()) && categories.equals(texts(tabs))));

        ViewPager pager = home.getView().findViewById(R.id.vp);
        assertEquals(categories.size(), pager.getAdapter().getCount());
        final FeedFragment first = (FeedFragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue("first page", FeedTestSupport.waitFor(() -> first.getView() != null
                && ((RecyclerView) first.getView().findViewById(R.id.feedui_list)).getAdapter().getItemCount() > 0));
        final RecyclerView list = first.getView().findViewById(R.id.feedui_list);
        final int firstPage = list.getAdapter().getItemCount();

        list.scrollToPosition(firstPage - 1);
        FeedTestSupport.waitFor(() -> !list.isLayoutRequested());
        first.loadMoreIfNeeded();
        assertTrue("more loaded", FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() > firstPage));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
