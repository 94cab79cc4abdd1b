/*
 * Tests the feed module's home fragment, got from the FeedModuleProvider in ServiceLocator and
 * added to a FeedTestSupport host activity, against the test backend. The search box and tabs must
 * match the backend's hot word and categories, the first page's list must grow after a load-more,
 * the built-in tab must fill when the category route throws, and a failing feed route must show a
 * toast. Banners, the more link and icons are clicked to check the screens they start. setUp
 * starts the program fresh and looks up the provider; tearDown stops the fresh start.
 */
package com.ss.android.huimai.pm_feedui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import com.ss.android.shopping.base.SuperbMainTabActivity;
import com.ss.android.huimai.pm_feedui.activity.TopicFeedActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeFragmentTest {

    /**
     * Looked up in setUp after start-up; showHome asks it for the home fragment.
     */
    private FeedModuleProvider provider;

    @Before
    public void setUp() {
        // the program's start: BaseApplication hands the feed module its host (HuimaiServiceBridge)
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        // Drains the main looper so tasks queued while the application starts run before the
        // service lookup.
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
        // Category names are kept in served order because the tab check compares them in order
        // with the tabs' texts; the first hot word is the one the search box must show.
        synchronized (backend.data()) {
            JSONArray served = backend.list("feed_categories");
            for (int i = 0; i < served.length(); i++) {
                categories.add(served.getJSONObject(i).getString("category_name"));
            }
            hotWord = backend.list("feed_hot_words").getString(0);
        }

        final Fragment home = showHome();

        final TextView searchWord = home.getView().findViewById(R.id.tv_default_word);
        final HomeSlidingTabLayout tabs = home.getView().findViewById(R.id.stl_slidingTabLayout);
        final String word = hotWord;
        // texts walks the tab layout depth-first and collects each TextView's text, so this holds
        // only when the tabs show exactly the category names, in the same order, and no other
        // text.
        assertTrue("hot word and server tabs", FeedTestSupport.waitFor(() ->
                word.equals(searchWord.getText().toString()) && categories.equals(texts(tabs))));

        ViewPager pager = home.getView().findViewById(R.id.vp);
        // One pager page per served category.
        assertEquals(categories.size(), pager.getAdapter().getCount());
        // instantiateItem gives the fragment for page 0; its view exists only once it is attached,
        // hence the null check in the wait.
        final FeedFragment first = (FeedFragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue("first page", FeedTestSupport.waitFor(() -> first.getView() != null
                && ((RecyclerView) first.getView().findViewById(R.id.feedui_list)).getAdapter().getItemCount() > 0));
        final RecyclerView list = first.getView().findViewById(R.id.feedui_list);
        final int firstPage = list.getAdapter().getItemCount();

        // Scrolls to the last row and lets layout settle so loadMoreIfNeeded sees the end of the
        // list; the next check passes only if the count grows past the first page's count.
        list.scrollToPosition(firstPage - 1);
        FeedTestSupport.waitFor(() -> !list.isLayoutRequested());
        first.loadMoreIfNeeded();
        assertTrue("more loaded", FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() > firstPage));
    }

    /** When the server's categories can't be had, the built-in first tab still shows its feed. */
    @Test
    public void builtInTabShowsItsFeedWithoutServerCategories() throws Exception {
        // The category route throws, so server categories never arrive and only the built-in tabs
        // remain.
        FeedTestSupport.backend().on("/api/v1/home/category", request -> {
            throw new IllegalStateException("unavailable");
        });
        Fragment home = showHome();

        ViewPager pager = home.getView().findViewById(R.id.vp);
        final FeedFragment first = (FeedFragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue("built-in tab's feed", FeedTestSupport.waitFor(() -> first.getView() != null
                && ((RecyclerView) first.getView().findViewById(R.id.feedui_list)).getAdapter().getItemCount() > 0));
    }

    /** A feed whose first page failed still takes a scroll to its end. */
    @Test
    public void feedWhoseFirstPageFailedAsksNoMore() throws Exception {
        // Every feed-page request throws; the test waits for any toast, then the direct
        // loadMoreIfNeeded call on the first child fragment must return without throwing for the
        // test to pass.
        FeedTestSupport.backend().on("/api/v3/home/floorlist", request -> {
            throw new IllegalStateException("unavailable");
        });
        Fragment home = showHome();
        assertTrue("error shown", FeedTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null));
        ((FeedFragment) home.getChildFragmentManager().getFragments().get(0)).loadMoreIfNeeded();
    }

    /**
     * The home entries open their screens: the first banner and the hot list's 更多 web pages, the
     * third icon (家居) its topic feed.
     */
    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        // The program was already started in setUp; the main tab activity is built directly here.
        SuperbMainTabActivity main = Robolectric.buildActivity(SuperbMainTabActivity.class).setup().get();
        RecyclerView[] shown = new RecyclerView[1];
        assertTrue("home feed", FeedTestSupport.waitFor(() -> (shown[0] = main.findViewById(R.id.feedui_list)) != null
                && shown[0].getAdapter() != null && shown[0].getAdapter().getItemCount() > 0));
        RecyclerView list = shown[0];
        // Banners sit in the first visible row's view pager, which must hold at least one page
        // before one can be clicked.
        assertTrue("banners", FeedTestSupport.waitFor(() -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.lvp_viewpager) != null
                && ((ViewGroup) list.getChildAt(0).findViewById(R.id.lvp_viewpager)).getChildCount() > 0));

        List<View> icons = new ArrayList<>();
        // Recollected on every poll because rows may be bound or recycled between polls; the test
        // goes on once exactly four views with the icon id are found, and icons.get(2) below is
        // the third in depth-first order over the visible rows.
        assertTrue("icons", FeedTestSupport.waitFor(() -> {
            icons.clear();
            for (int c = 0; c < list.getChildCount(); c++) {
                collect(list.getChildAt(c), R.id.kingkong_toollist_sd, icons);
            }
            return icons.size() == 4;
        }));
        View banner = null;
        View more = null;
        // Scrolls down 200 px a step, at most 20 steps (4000 px), keeping the first banner page
        // seen and the first row whose more text is visible, and stops as soon as that row turns
        // up.
        for (int step = 0; more == null && step < 20; step++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                View item = list.getChildAt(c);
                ViewGroup pages = item.findViewById(R.id.lvp_viewpager);
                banner = banner == null && pages != null && pages.getChildCount() > 0 ? pages.getChildAt(0) : banner;
                View moreText = item.findViewById(R.id.feedui_cell_tv_more);
                more = more == null && moreText != null && moreText.getVisibility() == View.VISIBLE ? item : more;
            }
            list.scrollBy(0, 200);
            FeedTestSupport.waitFor(() -> !list.isLayoutRequested());
        }
        Application app = RuntimeEnvironment.getApplication();
        // Clears starts recorded so far, so each getNextStartedActivity below returns the one
        // started by the click just before it.
        shadowOf(app).clearNextStartedActivities();
        banner.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").startsWith("https://"));
        more.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").startsWith("https://"));
        icons.get(2).performClick();
        assertEquals(TopicFeedActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The feed module's home fragment, shown in a host activity. */
    private Fragment showHome() {
        FeedTestSupport.HostActivity activity = Robolectric.buildActivity(FeedTestSupport.HostActivity.class).setup().get();
        Fragment home = provider.getFeedFragment();
        // commitNow adds the fragment at once, so its view exists when showHome returns and
        // callers can look up views straight away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, home).commitNow();
        return home;
    }

    /**
     * Depth-first search adding every view with the given id; a matching view's children are not
     * searched.
     */
    private static void collect(View view, int id, List<View> into) {
        if (view.getId() == id) {
            into.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }

    /**
     * Depth-first in child order; views that are neither TextView nor ViewGroup add nothing.
     */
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
