/*
 * Tests three ways of opening feed pages after the application's start: a topiclist deep link
 * handled by FeedModuleProvider, openSearchResult, and an OpenUtils "categoryList" page call. Each
 * test captures the intent its call starts, builds the target activity from it and polls with
 * FeedTestSupport.waitFor until the expected texts appear in the view tree. That polling idles the
 * main looper for up to about five seconds. goods, priceTab and hasText walk the view tree depth
 * first.
 */
package com.ss.android.huimai.pm_feedui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaria.android.shell.ServiceLocator;
import com.ss.android.huimai.pi_feed.module.FeedModuleProvider;
import com.ss.android.huimai.pm_feedui.FeedTestSupport;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.activity.categorylist.activity.CategoryFeedActivity;
import com.ss.android.huimai.pm_feedui.search.SearchResultActivity;
import com.ss.android.huimai.start.StartSupport;
import com.ss.android.shopping.base.open.OpenUtils;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TopicFeedActivityTest {

    private FeedModuleProvider provider;

    @Before
    public void setUp() {
        // the program's start: BaseApplication hands the feed module its host (HuimaiServiceBridge)
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // The provider is fetched after the start, so it is the instance the start configured.
        provider = ServiceLocator.getInstance().getService(FeedModuleProvider.class);
    }

    @After
    public void tearDown() {
        StartSupport.stopFresh();
    }

    /** A topiclist deep link opens the topic page with its title and the topic's list from the backend. */
    @Test
    public void topicDeepLinkOpensTheTopicList() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // handleUri returns true when it takes the link, and the title from the query is expected
        // as text on the topic page.
        assertTrue(provider.handleUri(from, Uri.parse("snssdk1331://topiclist?topic_id=3282161394623077437&title=居家专题")));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TopicFeedActivity.class.getName(), started.getComponent().getClassName());

        final TopicFeedActivity topic = Robolectric.buildActivity(TopicFeedActivity.class, started).setup().get();
        assertTrue(hasText(topic.getWindow().getDecorView(), "居家专题"));
        // The topic list lives in a fragment in frame_content whose view can still be missing, so
        // the wait checks for null before reading the list.
        final Fragment page = topic.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        assertTrue("topic list", FeedTestSupport.waitFor(() -> page.getView() != null
                && ((RecyclerView) page.getView().findViewById(R.id.feedui_list)).getAdapter().getItemCount() > 0));
        // The topic's first block title heads its list.
        RecyclerView list = page.getView().findViewById(R.id.feedui_list);
        // An item count above zero does not prove that a given text is bound, so the block title
        // gets its own wait.
        assertTrue(FeedTestSupport.waitFor(() -> hasText(list, "家居好物")));
    }

    /**
     * A searched word opens the results page, whose first tab asks for the first page of the goods
     * that hold the word; that page ends the list, so the footer says so without another request.
     */
    @Test
    public void searchedWordListsItsGoods() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        provider.openSearchResult(from, "毛巾", "4");
        Intent started = shadowOf(from).getNextStartedActivity();
        final Activity results = Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();
        assertTrue(FeedTestSupport.waitFor(() -> hasText(results.getWindow().getDecorView(), "纯棉毛巾 三条装")));
        // The footer's end-of-list text appears after the first page alone, because that page
        // already ends the list.
        assertTrue(FeedTestSupport.waitFor(() -> hasText(results.getWindow().getDecorView(), "已显示全部内容")));
    }

    /**
     * A page's bridge open call for "categoryList" shows the category's goods; the price tab lists
     * them low to high, and a second tap high to low.
     */
    @Test
    public void categoryListSortsByThePriceTab() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUtils.openPage(page, "categoryList", new JSONObject().put("cids", "c21").put("category_name", "家居"));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CategoryFeedActivity.class.getName(), opened.getComponent().getClassName());
        View root = Robolectric.buildActivity(CategoryFeedActivity.class, opened).setup().get().getWindow().getDecorView();
        List<String> all = Arrays.asList("纯棉毛巾 三条装", "保温杯 500ml", "保温饭盒 双层");
        // The first wait only needs all three goods to be shown, in any order.
        assertTrue(FeedTestSupport.waitFor(() -> goods(root, all).size() == 3));
        View priceTab = priceTab(root);
        // The first tap must give the order of `all`, which lists the goods from low to high
        // price; the second tap must give its reverse.
        priceTab.performClick();
        assertTrue(FeedTestSupport.waitFor(() -> goods(root, all).equals(all)));
        priceTab.performClick();
        // The reverse is taken from a copy, because `all` is still the filter passed to goods.
        List<String> reversed = new ArrayList<>(all);
        Collections.reverse(reversed);
        assertTrue(FeedTestSupport.waitFor(() -> goods(root, all).equals(reversed)));
    }

    /** The texts on screen that name one of the goods, in screen order. */
    private static List<String> goods(View view, List<String> names) {
        // Collects matches in pre-order, parent before children. A name shown twice is collected
        // twice, so the list would then not equal `all`.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && names.contains(((TextView) view).getText().toString())) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(goods(((ViewGroup) view).getChildAt(i), names));
        }
        return out;
    }

    /**
     * Returns the first TextView whose text is exactly the price tab's label, or null if none is
     * found.
     */
    private static View priceTab(View view) {
        if (view instanceof TextView && "价格".equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = priceTab(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for an exact text match that returns on the first hit.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
